/*
 * Switches the member center's view pager to page 1 when its view is clicked;
 * MemberCenterPageListener maps that page to tab 2 and the audit fragment.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

final class MemberCenterAuditingTabListener implements View.OnClickListener {
    final MemberCenterActivity activity;

    MemberCenterAuditingTabListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }
}
