package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog built with the given theme; callers set its content and window themselves.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
