/*
 * Callback that receives a PostActionResult. DelayedDispatch invokes it after
 * PostNavigatorImpl.requestMore.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.PostActionResult;

public abstract interface PostSelectionListener
{
  public abstract void onResult(PostActionResult result);
}
