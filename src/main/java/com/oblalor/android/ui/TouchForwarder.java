/*
 * Touch listener that feeds every event to the owner's gestureDetector and returns true, consuming
 * the touch whatever the detector reports.
 */
package com.oblalor.android.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder
    implements android.view.View.OnTouchListener
{
    final EstateDetailView owner;

    TouchForwarder(EstateDetailView estatedetailview)
    {
        owner = estatedetailview;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        owner.gestureDetector.onTouchEvent(motionevent);
        return true;
    }
}
