/*
 * When the progress dialog for a post detail request is canceled, sets the record activity's
 * mIsCanceled flag, which ItemClickListener clears before each request.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener
{
    final ItemClickListener listener;
    
    DetailCancelListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        listener.fragment.activity.mIsCanceled = true;
    }
}
