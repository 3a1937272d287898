/*
 * Posted when the refresh-times reply has a nonzero or missing errCode. It shows a fixed
 * network-error toast instead of the server msg, then finishes.
 */
package com.oblalor.android.control;

final class TimeServerErrorRunnable
  implements Runnable
{
  final PrecontractTimeResponseHandler responseHandler;

  TimeServerErrorRunnable(PrecontractTimeResponseHandler responseHandler)
  {
    this.responseHandler = responseHandler;
  }

  @Override
  public final void run()
  {
    this.responseHandler.activity.toast("网络错误，请稍候重试！");
    this.responseHandler.activity.finish();
  }
}
