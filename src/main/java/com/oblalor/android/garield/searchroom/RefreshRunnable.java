/*
 * Runnable that calls the held activity's loadRoomData each time it runs.
 */
package com.oblalor.android.garield.searchroom;

final class RefreshRunnable
  implements Runnable
{
  final ResponseActivity21 activity;

  RefreshRunnable(ResponseActivity21 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.loadRoomData();
  }
}
