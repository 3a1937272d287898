/*
 * Confirm handler that unsubscribes the activity's current request by its infoId through
 * SubscribeManager; dialog and which are ignored, so any button wired here triggers it.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

import com.oblalor.android.garield.searchroom.model.HistoryRequest;

final class CancelPushConfirmListener
  implements DialogInterface.OnClickListener
{
  final ResponseActivity21 activity;

  CancelPushConfirmListener(ResponseActivity21 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ResponseActivity21 activity = this.activity;
    HistoryRequest request = this.activity.request;
    // The callback is built before the null check, so it is created even when nothing is sent.
    SubscribeResultListener listener = new CancelPushResultCallback(this);
    // With no request nothing is sent. The unsubscribe result passes through
    // ChainedSubscribeListener, which is given CancelPushResultCallback.
    if (request != null)
      SubscribeManager.unsubscribe(activity, request.infoId, new ChainedSubscribeListener(activity, request, listener));
  }
}
