/*
 * Dialog button listener tied to a BaseDetailActivity, which it keeps in the activity field. Its
 * onClick runs no code for any button.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class BindPhoneDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    BindPhoneDialogListener(BaseDetailActivity basedetailactivity)
    {
        activity = basedetailactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final BaseDetailActivity activity;
}
