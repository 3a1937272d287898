package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Passes the url captured at construction to makeCall when the dialog button is clicked.
 */
final class BaseDetailDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final BaseDetailActivity activity;
    final String url;

    BaseDetailDialogListener(BaseDetailActivity basedetailactivity, String s)
    {
        super();
        activity = basedetailactivity;
        url = s;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.makeCall(url);
    }
}
