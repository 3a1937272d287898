/*
 * Receives a subscribe-style boolean result for a cancel-push action. It posts a
 * CancelPushResultRunnable to the activity's handler only while the activity has not stopped
 * unexpectedly and is not finishing; otherwise the result is dropped.
 */
package com.oblalor.android.garield.searchroom;

final class CancelPushResultCallback
  implements SubscribeResultListener
{
  final CancelPushConfirmListener listener;

  CancelPushResultCallback(CancelPushConfirmListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onResult(boolean success)
  {
    if ((!this.listener.activity.mApplicationStopedUnexpectedly) && (!this.listener.activity.isFinishing()))
      this.listener.activity.handler.post(new CancelPushResultRunnable(this, success));
  }
}
