/*
 * Routes the single step button to the action for the activity's currentStep. Step 1 checks the
 * phone and captcha, step 2 checks the message code, and step 3 resets the password.
 */
package com.oblalor.android.garield;

import android.view.View;

final class ForgotPasswordStepClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordStepClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (activity.currentStep) {
            case 1:
                activity.verifyPhoneAndCaptcha();
                break;
            case 2:
                activity.verifyMessageCode();
                break;
            case 3:
                activity.resetPassword();
                break;
            // Any other step value makes the click do nothing.
            default:
                break;
        }

    }
}
