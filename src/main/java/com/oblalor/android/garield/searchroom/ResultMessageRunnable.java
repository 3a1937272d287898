package com.oblalor.android.garield.searchroom;

final class ResultMessageRunnable
  implements Runnable
{
  final ResultCallbackWrapper wrapper;
  final boolean success;

  ResultMessageRunnable(ResultCallbackWrapper paramResultCallbackWrapper, boolean paramBoolean)
  {
    this.wrapper = paramResultCallbackWrapper;
    this.success = paramBoolean;
  }

  @Override
  public final void run()
  {
    // The caller's runnable runs first; the toast appears only for reload, but the footer text
    // always refreshes.
    if (this.wrapper.runnable != null)
      this.wrapper.runnable.run();
    if (this.wrapper.reload)
    {
      String str = this.success ? "操作成功" : "操作失败！请检查网络状况";

      ResponseActivity21.showToast(this.wrapper.activity, str);
    }
    this.wrapper.activity.updateFooterText();
  }
}
