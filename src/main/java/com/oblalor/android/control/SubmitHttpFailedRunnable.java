/*
 * Posted when the submit HTTP task fails. It dismisses the progress dialog and shows a fixed
 * failure toast, but keeps the screen open for another try.
 */
package com.oblalor.android.control;

final class SubmitHttpFailedRunnable
  implements Runnable
{
  final PrecontractSubmitResponseHandler responseHandler;

  SubmitHttpFailedRunnable(PrecontractSubmitResponseHandler responseHandler)
  {
    this.responseHandler = responseHandler;
  }

  @Override
  public final void run()
  {
    this.responseHandler.activity.dismissProgressDialog();
    this.responseHandler.activity.toast("操作失败，请检查网络设置");
  }
}
