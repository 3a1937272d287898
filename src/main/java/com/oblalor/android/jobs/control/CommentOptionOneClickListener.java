/*
 * Handles a tap on the first of three comment options. It selects this option, clears the other
 * two, reshapes the two underline views and tells the form that option 1 is active.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class CommentOptionOneClickListener implements android.view.View.OnClickListener {
    final JobsActivitySubmitCompanyComment activity;

    CommentOptionOneClickListener(JobsActivitySubmitCompanyComment submitActivity) {
        activity = submitActivity;
    }

    @Override
    public final void onClick(View view) {
        // Tapping the option that is already selected does nothing, so showReasons is not run
        // again.
        if (!activity.optionOneView.isSelected()) {
            activity.optionOneView.setSelected(true);
            activity.optionTwoView.setSelected(false);
            activity.optionThreeView.setSelected(false);
            // With width 0, the weights decide the widths: the left line gets weight 1 and the
            // right line gets weight 5. The height is 2 pixels, and the 12-pixel outer margins
            // match the other two option listeners.
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(0, 2, 1.0F);
            android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(0, 2, 5F);
            layoutparams.leftMargin = 12;
            layoutparams1.rightMargin = 12;
            activity.leftLine.setLayoutParams(layoutparams);
            activity.rightLine.setLayoutParams(layoutparams1);
            activity.selectedOption = 1;
            activity.showReasons(1);
        }
    }
}
