/*
 * On click, moves the member-center pager to page 2 and reports stat 164 through the application.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class MemberCenterDeletedTabListener implements View.OnClickListener {
    final MemberCenterActivity activity;

    MemberCenterDeletedTabListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(2);
        // Stat 164 is reported after viewPager.a(2) on every click.
        ClientApplication.getInstance().sendStat(164);
    }
}
