/*
 * Handles a tap on the middle comment option. It selects it, clears the outer two, evens out the
 * underline views and tells the form that option 2 is active.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class CommentOptionTwoClickListener implements android.view.View.OnClickListener {
    final JobsActivitySubmitCompanyComment activity;

    CommentOptionTwoClickListener(JobsActivitySubmitCompanyComment submitActivity) {
        activity = submitActivity;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the option already chosen changes nothing and does not call showReasons again.
        if (!activity.optionTwoView.isSelected()) {
            activity.optionTwoView.setSelected(true);
            activity.optionOneView.setSelected(false);
            activity.optionThreeView.setSelected(false);
            // Both lines get weight 1, so they split their width equally. The 2-pixel height and
            // 12-pixel outer margins are the same as for the other options.
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(0, 2, 1.0F);
            android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(0, 2, 1.0F);
            layoutparams.leftMargin = 12;
            layoutparams1.rightMargin = 12;
            activity.leftLine.setLayoutParams(layoutparams);
            activity.rightLine.setLayoutParams(layoutparams1);
            activity.selectedOption = 2;
            activity.showReasons(2);
        }
    }
}
