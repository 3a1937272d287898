package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Does nothing on click; the dialog's own handling of the press applies.
 */
final class PostContentNoopDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PostContentNoopDialogListener(PostContentActivity paramPostContentActivity)
    {
        this.activity = paramPostContentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final PostContentActivity activity;
}
