/*
 * Shows the network-error toast on the UI thread after parsing a comment-info response throws.
 */
package com.oblalor.android.lifeservice;

final class CommentExceptionRunnable
  implements Runnable
{
  final CommentInfoResponseListener parent;

  CommentExceptionRunnable(CommentInfoResponseListener parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    this.parent.fragment.activity.toast("网络异常，请稍候重试！");
  }
}
