package com.oblalor.android.garield.searchroom;

final class RunOnUiRunnable
  implements Runnable
{
  final ResponseActivity21 activity;
  final Runnable callback;

  RunOnUiRunnable(ResponseActivity21 paramResponseActivity, Runnable paramRunnable)
  {
    this.activity = paramResponseActivity;
    this.callback = paramRunnable;
  }

  @Override
  public final void run()
  {
    // Lets a callback posted from any thread run on the UI thread.
    this.activity.runOnUiThread(this.callback);
  }
}
