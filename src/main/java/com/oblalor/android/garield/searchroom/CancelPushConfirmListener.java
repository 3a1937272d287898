package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

import com.oblalor.android.garield.searchroom.model.HistoryRequest;

final class CancelPushConfirmListener
  implements DialogInterface.OnClickListener
{
  final ResponseActivity21 activity;

  CancelPushConfirmListener(ResponseActivity21 paramResponseActivity)
  {
    this.activity = paramResponseActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ResponseActivity21 localResponseActivity = this.activity;
    HistoryRequest localHistoryRequest = this.activity.request;
    SubscribeResultListener localSubscribeResultListener = new CancelPushResultCallback(this);
    // With no request nothing is sent. The unsubscribe result passes through
    // ChainedSubscribeListener, which is given CancelPushResultCallback.
    if (localHistoryRequest != null)
      SubscribeManager.unsubscribe(localResponseActivity, localHistoryRequest.infoId, new ChainedSubscribeListener(localResponseActivity, localHistoryRequest, localSubscribeResultListener));
  }
}
