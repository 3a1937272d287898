/*
 * Posted when reading or parsing the submit reply throws. It closes the progress dialog and shows
 * a fixed failure toast, leaving the screen open.
 */
package com.oblalor.android.control;

final class SubmitParseFailedRunnable
  implements Runnable
{
  final PrecontractSubmitResponseHandler responseHandler;

  SubmitParseFailedRunnable(PrecontractSubmitResponseHandler responseHandler)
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
