/*
 * Posted when the submit task succeeded but its body is missing or not an InputStream. It closes
 * the progress dialog and shows a fixed failure toast.
 */
package com.oblalor.android.control;

final class SubmitStreamFailedRunnable
  implements Runnable
{
  final PrecontractSubmitResponseHandler responseHandler;

  SubmitStreamFailedRunnable(PrecontractSubmitResponseHandler responseHandler)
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
