/*
 * Declares stepping back and forth through GJMessagePost items, peeking without stepping, asking
 * for more items, and setting the PostSelectionListener that receives results.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.GJMessagePost;

public abstract interface PostNavigator
{
  public abstract GJMessagePost next();

  public abstract void setSelectionListener(PostSelectionListener listener);

  public abstract GJMessagePost previous();

  public abstract GJMessagePost peekNext();

  public abstract GJMessagePost peekPrevious();

  public abstract void requestMore();
}
