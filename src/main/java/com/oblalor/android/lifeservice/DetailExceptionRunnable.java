/*
 * Runs on the UI thread when parsing a detail response throws: closes the loading dialog and shows
 * the network-error toast.
 */
package com.oblalor.android.lifeservice;

final class DetailExceptionRunnable
  implements Runnable
{
  final DetailResponseListener parent;

  DetailExceptionRunnable(DetailResponseListener parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    this.parent.fragment.activity.dismissProgressDialog();
    this.parent.fragment.activity.toast("网络异常，请稍候重试！");
  }
}
