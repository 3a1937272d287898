package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Closes the activity from the retry dialog's other button and from the single-button error
 * dialog.
 */
final class FinishDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final HomePageDataCallback callback;

    FinishDialogListener(HomePageDataCallback homepagedatacallback)
    {
        super();
        callback = homepagedatacallback;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        callback.activity.finish();
    }
}
