/*
 * Posted when the server rejects the submission. It closes the progress dialog and toasts the
 * server's msg text while the screen stays open.
 */
package com.oblalor.android.control;

final class SubmitMessageRunnable
  implements Runnable
{
  final PrecontractSubmitResponseHandler responseHandler;
  final String message;

  SubmitMessageRunnable(PrecontractSubmitResponseHandler responseHandler, String message)
  {
    this.responseHandler = responseHandler;
    this.message = message;
  }

  @Override
  public final void run()
  {
    this.responseHandler.activity.dismissProgressDialog();
    this.responseHandler.activity.toast(this.message);
  }
}
