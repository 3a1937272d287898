/*
 * Turns height changes of this layout into panel shown or hidden events for one listener.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Layout that reports height changes from a shown or hidden soft keyboard to its LayoutChangeListener. */
public class ResizeLayout extends LinearLayout {
    private LayoutChangeListener listener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setLayoutChangeListener(LayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An oldh of 0 is the first sizing after layout, not a keyboard change, so it is skipped;
        // an equal height means only the width changed.
        if (listener == null || oldh == 0 || h == oldh) {
            return;
        }
        // For example, a height going from 1800 to 1100 px reports a shown panel, and 1100 back to
        // 1800 a hidden one.
        if (h < oldh) {
            listener.onPanelShown();
        } else {
            listener.onPanelHidden();
        }
    }
}
