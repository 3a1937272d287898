/*
 * Dials the stored text as a phone number when any button of its dialog is pressed; the number is
 * fixed when the listener is built.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PostContentTextDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PostContentTextDialogListener(PostContentActivity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.dialPhone(this.text);
    }

    final PostContentActivity activity;
    final String text;
}
