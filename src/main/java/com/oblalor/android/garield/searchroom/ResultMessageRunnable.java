/*
 * Runs on the activity's handler after a subscribe result. It runs the optional wrapped runnable,
 * shows a success or failure toast only when reload is set, and always refreshes the footer text.
 */
package com.oblalor.android.garield.searchroom;

final class ResultMessageRunnable
  implements Runnable
{
  final ResultCallbackWrapper wrapper;
  final boolean success;

  ResultMessageRunnable(ResultCallbackWrapper wrapper, boolean success)
  {
    this.wrapper = wrapper;
    this.success = success;
  }

  @Override
  public final void run()
  {
    // A null runnable is skipped. With reload false, neither toast is shown.
    if (this.wrapper.runnable != null)
      this.wrapper.runnable.run();
    if (this.wrapper.reload)
    {
      String message = this.success ? "操作成功" : "操作失败！请检查网络状况";

      ResponseActivity21.showToast(this.wrapper.activity, message);
    }
    this.wrapper.activity.updateFooterText();
  }
}
