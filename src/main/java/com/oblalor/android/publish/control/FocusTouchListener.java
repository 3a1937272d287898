/*
 * Touch handler that gives focus to the touched view when the finger lifts, if the view lacks
 * focus. It always returns false, so the view still receives the event for its normal handling.
 */
package com.oblalor.android.publish.control;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
    final TopConditionDes des;
    
    FocusTouchListener(final TopConditionDes des) {
        this.des = des;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionevent) {

        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_UP:
            if (!view.hasFocus()) {
                view.requestFocus();
            }
            break;

        default:
            break;
        }
        return false;
    }
}
