/*
 * Dialog marked not cancelable at construction. It remembers the last layout id it was given and
 * closes itself when the back key is pressed.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public final class NonCancelableDialog extends Dialog
{

    private int layoutResId;

    public NonCancelableDialog(Context context, int i)
    {
        super(context, i);
        setCancelable(false);
    }

    public final void setContentView(int i)
    {
        // Only the id overload is recorded; setting a View leaves layoutResId unchanged.
        layoutResId = i;
        super.setContentView(i);
    }

    public final void setContentView(View view)
    {
        super.setContentView(view);
    }

    public final boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // On KEYCODE_BACK, dismiss() closes without firing a cancel listener.
        if(i == KeyEvent.KEYCODE_BACK)
        {
            dismiss();
        }
        return super.onKeyDown(i, keyevent);
    }
}
