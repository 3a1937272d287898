package com.oblalor.android.lifeservice;

/**
 * Shows the given text unchanged. The comment handler passes the server's errDetail.
 */
final class ToastMessageRunnable
  implements Runnable
{
  final String message;
  final CommentInfoResponseListener parent;

  ToastMessageRunnable(CommentInfoResponseListener paramCommentInfoResponseListener, String paramString)
  {
    this.parent = paramCommentInfoResponseListener;
    this.message = paramString;
  }

  @Override
  public final void run()
  {
    this.parent.fragment.activity.toast(this.message);
  }
}
