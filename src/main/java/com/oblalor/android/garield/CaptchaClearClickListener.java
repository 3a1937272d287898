/*
 * Click handler that empties the login screen's captcha field.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * 清除随机码单击
 *
 */
final class CaptchaClearClickListener implements View.OnClickListener {
    final LoginActivity activity;

    CaptchaClearClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // TextView treats null text as empty, so the field ends up with no characters.
        activity.randomCodeEdit.setText(null);
    }
}
