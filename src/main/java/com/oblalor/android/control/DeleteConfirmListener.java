/*
 * Dialog button handler that deletes a system message: it removes the message from the shown list
 * at once, then saves the deletion on a background thread.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.data.datamode.SystemMessage;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final OperateMsgListActivity activity;
  final View view;

  DeleteConfirmListener(OperateMsgListActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The row view's tag must hold its SystemMessage, or the cast throws ClassCastException.
    SystemMessage localSystemMessage = (SystemMessage)this.view.getTag();
    this.activity.adapter.getItems().remove(localSystemMessage);
    this.activity.adapter.notifyDataSetChanged();
    this.activity.onItemRemoved();
    // File storage work goes to DeleteMessageThread so the UI thread does not wait on it.
    new DeleteMessageThread(this, localSystemMessage).start();
  }
}
