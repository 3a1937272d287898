/*
 * Runnable that hands its callback to the activity's runOnUiThread. The callback runs immediately
 * when already on the UI thread and is queued there otherwise.
 */
package com.oblalor.android.garield.searchroom;

final class RunOnUiRunnable
  implements Runnable
{
  final ResponseActivity21 activity;
  final Runnable callback;

  RunOnUiRunnable(ResponseActivity21 activity, Runnable callback)
  {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this.activity.runOnUiThread(this.callback);
  }
}
