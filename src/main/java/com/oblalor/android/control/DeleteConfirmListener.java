package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.data.datamode.SystemMessage;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final OperateMsgListActivity activity;
  final View view;

  DeleteConfirmListener(OperateMsgListActivity paramOperateMsgListActivity, View paramView)
  {
    this.activity = paramOperateMsgListActivity;
    this.view = paramView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The row view's tag holds the SystemMessage to delete.
    SystemMessage localSystemMessage = (SystemMessage)this.view.getTag();
    // The message leaves the on-screen list first so the UI updates at once. The stored copy is
    // rewritten afterwards on a background thread.
    this.activity.adapter.getItems().remove(localSystemMessage);
    this.activity.adapter.notifyDataSetChanged();
    this.activity.onItemRemoved();
    new DeleteMessageThread(this, localSystemMessage).start();
  }
}
