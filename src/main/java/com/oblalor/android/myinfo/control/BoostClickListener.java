/*
 * On click, turns off clicks on boostLayout and submits the other status: resumeStatus 1 sends 2,
 * and any other value sends 1.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

/**
 * Switches the resume between public (1) and secret (2).
 */
final class BoostClickListener implements View.OnClickListener {
    final MemberCenterPostContentActivity activity;

    BoostClickListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.boostLayout.setClickable(false);
        activity.submitAction(activity.resumeStatus == 1 ? 2 : 1);
    }
}
