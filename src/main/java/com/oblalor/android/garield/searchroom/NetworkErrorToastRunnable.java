/*
 * Shows a fixed network-problem toast. FragmentResponseCallback posts it when the response body is
 * not a VersionedFilter; the stored callback is not read.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.im.util.ToastUtil;

final class NetworkErrorToastRunnable
  implements Runnable
{
  final FragmentResponseCallback callback;

  NetworkErrorToastRunnable(FragmentResponseCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    ToastUtil.showToast("网络似乎有问题，联网后才能帮你找房，请您检查网络设置");
  }
}
