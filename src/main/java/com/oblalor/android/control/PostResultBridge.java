/*
 * Data listener for the filter screen that passes each result to PostResultRunnable on the UI
 * thread, so its activity and view calls run there.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.paging.DataListener;

final class PostResultBridge
  implements DataListener
{
  final MoreFilterActivity activity;

  PostResultBridge(MoreFilterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onData(Object data)
  {
    this.activity.runOnUiThread(new PostResultRunnable(this, data));
  }
}
