/*
 * Runs on the activity's handler after a cancel-push result. On success it clears the request's
 * infoId, then shows a success or network-failure toast and refreshes the footer text.
 */
package com.oblalor.android.garield.searchroom;

final class CancelPushResultRunnable
  implements Runnable
{
  final CancelPushResultCallback callback;
  final boolean success;

  CancelPushResultRunnable(CancelPushResultCallback callback, boolean success)
  {
    this.callback = callback;
    this.success = success;
  }

  @Override
  public final void run()
  {
    // infoId is set to -1 only on success; a failure leaves it unchanged.
    if (this.success)
      this.callback.listener.activity.request.infoId = -1;
    String message = this.success ? "取消推送成功" : "操作失败！请检查网络状况";
    ResponseActivity21.showToast(this.callback.listener.activity, message);
    this.callback.listener.activity.updateFooterText();
  }
}
