/*
 * Walks the post list shown by a PostListBaseActivity. It keeps a zero-based position among the
 * cursor's rows; next and previous move it by one, and the peek methods put it back. Each item is
 * fetched from the activity's adapter, offset by the header count. requestMore either restarts the
 * activity's data loader or, when no more can load, schedules a success result for the listener
 * through DelayedDispatch.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;

final class PostNavigatorImpl
  implements PostNavigator
{
  final PostListBaseActivity activity;
  /**
   * Zero-based row index, starting at 0, that changes only when a step succeeds.
   */
  int position;
  PostSelectionListener listener;

  PostNavigatorImpl(PostListBaseActivity activity)
  {
    this.activity = activity;
  }

  PostNavigatorImpl(PostListBaseActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  public final GJMessagePost next()
  {
    GJMessagePost localGJMessagePost = null;
    // Steps forward only while another row exists. For example, with 3 rows and position 2, the
    // test 2 < 2 fails, so null is returned and position stays the same. An invalid cursor also
    // gives null.
    if ((isCursorValid()) && (this.position < this.activity.adapter.getCursor().getCount() - 1))
    {
      this.position = (1 + this.position);
      // The adapter index adds getHeaderCount, so position 0 maps to the first row after it.
      localGJMessagePost = (GJMessagePost)this.activity.adapter.getItem(this.activity.adapter.getHeaderCount() + this.position);
    }
    return localGJMessagePost;
  }

  @Override
  public final void setSelectionListener(PostSelectionListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final GJMessagePost previous()
  {
    GJMessagePost localGJMessagePost = null;
    if (isCursorValid())
    {
      int i = this.position;
      localGJMessagePost = null;
      // Position 0 is the first row, so stepping back from it returns null without moving.
      if (i > 0)
      {
        this.position = (-1 + this.position);
        localGJMessagePost = (GJMessagePost)this.activity.adapter.getItem(this.activity.adapter.getHeaderCount() + this.position);
      }
    }
    return localGJMessagePost;
  }

  // Looks at the next post without moving the current position.
  @Override
  public final GJMessagePost peekNext()
  {
    int i = this.position;
    GJMessagePost localGJMessagePost = next();
    // A failed step leaves position as it was anyway, so restoring it matters only when next()
    // actually moved.
    this.position = i;
    return localGJMessagePost;
  }

  // Looks at the previous post without moving the current position.
  @Override
  public final GJMessagePost peekPrevious()
  {
    int i = this.position;
    GJMessagePost localGJMessagePost = previous();
    this.position = i;
    return localGJMessagePost;
  }

  @Override
  public final void requestMore()
  {
    if (this.activity.dataLoader != null)
    {
      if (this.activity.dataLoader.canLoad())
      {
        // On this path the loader is reset and then asked to request, and the listener is not
        // called.
        this.activity.dataLoader.reset();
        this.activity.dataLoader.request();
      }
      else
      {
        // When nothing more can load, a result marked success is still delivered, 300 ms later via
        // mainView. This happens only if a listener is set at scheduling time.
        PostActionResult localPostActionResult = new PostActionResult();
        localPostActionResult.success = true;
        if (this.listener != null)
          this.activity.mainView.postDelayed(new DelayedDispatch(this, localPostActionResult), 300L);
      }
    }
  }

  public final PostSelectionListener getSelectionListener()
  {
    return this.listener;
  }

  private boolean isCursorValid()
  {
    // Valid means the adapter is present and its cursor is present and not closed. Otherwise next
    // and previous return null.
    return (this.activity.adapter != null) && (this.activity.adapter.getCursor() != null) && (!this.activity.adapter.getCursor().isClosed());
  }
}
