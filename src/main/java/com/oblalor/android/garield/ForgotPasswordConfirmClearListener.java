/*
 * Click listener that empties the activity's newPasswordConfirmEdit; that field must be bound
 * before the first click.
 */
package com.oblalor.android.garield;

import android.view.View;

final class ForgotPasswordConfirmClearListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordConfirmClearListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Only newPasswordConfirmEdit is cleared; other fields keep their text.
     */
    @Override
    public final void onClick(View v) {
        activity.newPasswordConfirmEdit.setText("");
    }
}
