/*
 * UI-thread step that puts the fetched agent list into the activity's agentAdapter and asks it to
 * render.
 */
package com.oblalor.android.garield.searchroom;

import java.util.List;

final class ShowListRunnable
  implements Runnable
{
  final RequestResultCallback callback;
  final List list;

  ShowListRunnable(RequestResultCallback callback, List list)
  {
    this.callback = callback;
    this.list = list;
  }

  @Override
  public final void run()
  {
    // The list is assigned before renderItems, so rendering reads the new list.
    this.callback.activity.agentAdapter.messages = this.list;
    this.callback.activity.agentAdapter.renderItems();
  }
}
