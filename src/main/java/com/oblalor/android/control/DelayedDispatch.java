/*
 * Runnable that hands a stored PostActionResult to the navigator's listener.
 * PostNavigatorImpl.requestMore posts it on the main view.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.PostActionResult;

final class DelayedDispatch
  implements Runnable
{
  final PostNavigatorImpl navigator;
  final PostActionResult result;

  DelayedDispatch(PostNavigatorImpl navigator, PostActionResult result)
  {
    this.navigator = navigator;
    this.result = result;
  }

  @Override
  public final void run()
  {
    // The listener is read from the navigator when this runs, not captured when the task was
    // built.
    this.navigator.listener.onResult(this.result);
  }
}
