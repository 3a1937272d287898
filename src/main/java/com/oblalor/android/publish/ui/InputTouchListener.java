package com.oblalor.android.publish.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the input field focus when the finger lifts; the field still handles the touch.
 */
final class InputTouchListener implements View.OnTouchListener {
    final Pub1InputView owner;

    InputTouchListener(final Pub1InputView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}
