/*
 * Subscribe-result listener that marks the broker as having responded. While the activity is still
 * running, it posts a ResultMessageRunnable to the activity's handler carrying the success flag.
 */
package com.oblalor.android.garield.searchroom;

final class ResultCallbackWrapper
  implements SubscribeResultListener
{
  final ResponseActivity21 activity;
  final Runnable runnable;
  final boolean reload;

  ResultCallbackWrapper(ResponseActivity21 activity, Runnable runnable, boolean reload)
  {
    this.activity = activity;
    this.runnable = runnable;
    this.reload = reload;
  }

  @Override
  public final void onResult(boolean success)
  {
    // The mark is set before the liveness check, so it holds even when the result is dropped.
    ResponseActivity21.markBrokerResponded(this.activity, true);
    if ((!this.activity.mApplicationStopedUnexpectedly) && (!this.activity.isFinishing()))
      this.activity.handler.post(new ResultMessageRunnable(this, success));
  }
}
