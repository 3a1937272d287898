/*
 * Posted by PrecontractLoadResponseHandler when the reply has no header object. It shows a fixed
 * network-error toast and finishes the activity.
 */
package com.oblalor.android.control;

final class LoadNoDataErrorRunnable
  implements Runnable
{
  final PrecontractLoadResponseHandler responseHandler;

  LoadNoDataErrorRunnable(PrecontractLoadResponseHandler responseHandler)
  {
    this.responseHandler = responseHandler;
  }

  @Override
  public final void run()
  {
    this.responseHandler.activity.toast("网络错误，请稍候再试！");
    this.responseHandler.activity.finish();
  }
}
