/*
 * Shows a given message as a toast on the UI thread; the comment-info listener passes errDetail
 * when the status is not "0".
 */
package com.oblalor.android.lifeservice;

final class ToastMessageRunnable
  implements Runnable
{
  final String message;
  final CommentInfoResponseListener parent;

  ToastMessageRunnable(CommentInfoResponseListener parent, String message)
  {
    this.parent = parent;
    this.message = message;
  }

  @Override
  public final void run()
  {
    this.parent.fragment.activity.toast(this.message);
  }
}
