/*
 * Serves as one button of the dialog HomePageDataCallback shows for two particular load errors.
 * Clicking it calls reload on the callback's activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class RetryDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final HomePageDataCallback callback;

    RetryDialogListener(HomePageDataCallback homepagedatacallback)
    {
        super();
        callback = homepagedatacallback;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        callback.activity.reload();
    }
}
