/*
 * Runnable used for ResponseHandler's -1 code. It calls showWaitingHint with false on the
 * handler's activity.
 */
package com.oblalor.android.garield.searchroom;

final class ReloadRunnable
  implements Runnable
{
  final ResponseHandler handler;

  ReloadRunnable(ResponseHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    ResponseActivity21.showWaitingHint(this.handler.activity, false);
  }
}
