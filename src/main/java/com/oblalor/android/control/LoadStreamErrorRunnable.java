/*
 * Posted when the load task succeeded but its body is missing or not an InputStream. It shows a
 * fixed network-error toast and finishes the activity.
 */
package com.oblalor.android.control;

final class LoadStreamErrorRunnable
  implements Runnable
{
  final PrecontractLoadResponseHandler responseHandler;

  LoadStreamErrorRunnable(PrecontractLoadResponseHandler responseHandler)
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
