package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Closes the activity from the single-button error dialog.
 */
final class FinishDialogListener2
    implements android.content.DialogInterface.OnClickListener
{
    final HomePageDataCallback callback;

    FinishDialogListener2(HomePageDataCallback homepagedatacallback)
    {
        super();
        callback = homepagedatacallback;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        callback.activity.finish();
    }
}
