/*
 * Click handler for the sent tab: switches the member center pager to its first page, then reports
 * a usage stat through the application instance.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class MemberCenterSentTabListener implements View.OnClickListener {
    final MemberCenterActivity activity;

    MemberCenterSentTabListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
        // Stat 163 is reported after viewPager.a(0) on every click.
        ClientApplication.getInstance().sendStat(163);
    }
}
