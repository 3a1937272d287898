/*
 * Sends a click on the shared step button to the submit method for the activity's current step, 1
 * to 3. Any other step value does nothing.
 */
package com.oblalor.android.control;

import android.view.View;

final class StepClickListener implements android.view.View.OnClickListener {

    final ForgotPasswordActivity activity;

    StepClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (activity.step) {
            case 1:
                activity.submitPhoneStep();
                break;
            case 2:
                activity.submitSmsStep();
                break;
            case 3:
                activity.submitPasswordStep();
                break;
        }
    }
}
