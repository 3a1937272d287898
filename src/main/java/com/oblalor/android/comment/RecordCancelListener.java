/*
 * When the progress dialog for an owner type 201 data request is canceled, sets the record
 * activity's mIsCanceled flag, which ItemClickListener clears before each request.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class RecordCancelListener implements DialogInterface.OnCancelListener
{
    final ItemClickListener listener;
    
    RecordCancelListener(ItemClickListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        listener.fragment.activity.mIsCanceled = true;
    }
}
