/*
 * Runs on the UI thread when a successful third-party response has no stream body: closes the
 * loading dialog and shows the network-error toast.
 */
package com.oblalor.android.lifeservice;

final class OwnerInfoInvalidRunnable
  implements Runnable
{
  final OwnerInfoResponseListener parent;

  OwnerInfoInvalidRunnable(OwnerInfoResponseListener parent)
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
