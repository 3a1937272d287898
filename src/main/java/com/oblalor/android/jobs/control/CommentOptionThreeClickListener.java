/*
 * Handles a tap on the third comment option. It selects it, clears options one and two, reshapes
 * the underline views and tells the form that option 3 is active.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class CommentOptionThreeClickListener implements android.view.View.OnClickListener {
    final JobsActivitySubmitCompanyComment activity;

    CommentOptionThreeClickListener(JobsActivitySubmitCompanyComment submitActivity) {
        activity = submitActivity;
    }

    @Override
    public final void onClick(View view) {
        // Re-tapping the active option is ignored, so showReasons runs only when the choice
        // changes.
        if (!activity.optionThreeView.isSelected()) {
            activity.optionThreeView.setSelected(true);
            activity.optionOneView.setSelected(false);
            activity.optionTwoView.setSelected(false);
            // This mirrors option one: the left line now gets weight 5 and the right line weight
            // 1. Both lines stay 2 pixels high, with the same 12-pixel outer margins.
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(0, 2, 5F);
            android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(0, 2, 1.0F);
            layoutparams.leftMargin = 12;
            layoutparams1.rightMargin = 12;
            activity.leftLine.setLayoutParams(layoutparams);
            activity.rightLine.setLayoutParams(layoutparams1);
            activity.selectedOption = 3;
            activity.showReasons(3);
        }
    }
}
