/*
 * Runs on the UI thread when a detail request ends with a non-zero result code: closes the loading
 * dialog and shows the network-error toast.
 */
package com.oblalor.android.lifeservice;

final class DetailErrorRunnable
  implements Runnable
{
  final DetailResponseListener parent;

  DetailErrorRunnable(DetailResponseListener parent)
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
