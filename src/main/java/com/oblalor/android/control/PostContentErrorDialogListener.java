/*
 * Click listener for a dialog on the post content screen; it keeps the activity it was built with
 * and does nothing when clicked.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PostContentErrorDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PostContentErrorDialogListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final PostContentActivity activity;
}
