/*
 * Posted when the load reply's header carries a nonzero or missing errCode. It toasts the server's
 * msg text as given, then finishes the activity.
 */
package com.oblalor.android.control;

final class LoadServerMessageRunnable
  implements Runnable
{
  final PrecontractLoadResponseHandler responseHandler;
  final String message;

  LoadServerMessageRunnable(PrecontractLoadResponseHandler responseHandler, String message)
  {
    this.responseHandler = responseHandler;
    this.message = message;
  }

  @Override
  public final void run()
  {
    this.responseHandler.activity.toast(this.message);
    this.responseHandler.activity.finish();
  }
}
