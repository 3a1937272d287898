/*
 * Built with the activity whose fetchPostExtra it calls; the dialog argument is neither read nor
 * dismissed here.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Restarts loading through fetchPostExtra. Which button was pressed is ignored.
 */
final class PostContentRetryDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PostContentRetryDialogListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.fetchPostExtra();
    }

    final PostContentActivity activity;
}
