package com.oblalor.android.garield.ui;

import android.app.Dialog;
import android.widget.LinearLayout;

/**
 * Holds a picker dialog, the view container above its list and the listener told of the pick.
 */
public abstract class DialogHolder {
    public Dialog dialog;
    public LinearLayout container;
    protected ValueSelectListener listener;

    public final void setListener(ValueSelectListener listener) {
        this.listener = listener;
    }

    public abstract void show();
}
