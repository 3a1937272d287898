/*
 * Makes the login name cursor visible on any touch of the view. It returns false so the touch is
 * not consumed and still reaches the view's own handling.
 */
package com.oblalor.android.garield;

import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener implements View.OnTouchListener {
    final LoginActivity loginActivity;

    InputTouchListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.loginActivity.loginNameEdit.setCursorVisible(true);
        return false;
    }
}
