/*
 * Handler owned by ResponseActivity21 that turns a message's what code into an activity update.
 * The delayed updates are wrapped in runnables that keep a reference back to this handler to reach
 * the activity.
 */
package com.oblalor.android.garield.searchroom;

import android.os.Handler;
import android.os.Message;

final class ResponseHandler extends Handler
{
  final ResponseActivity21 activity;

  ResponseHandler(ResponseActivity21 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    // -1 hides results via runDelayedShowingFail, 0 finishes loading, -2 shows the no-match text; other
    // codes are ignored.
    switch (msg.what)
    {
    default:
      break;
    case -1:
      this.activity.runDelayedShowingFail(new ReloadRunnable(this));
      break;
    case 0:
      // Code 0 acts at once instead of going through a delayed runnable.
      ResponseActivity21.showList(this.activity);
      break;
    case -2:
      this.activity.runDelayed(new ShowMatchResultRunnable(this));
    }
  }
}
