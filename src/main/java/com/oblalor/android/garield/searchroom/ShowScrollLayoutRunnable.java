/*
 * Switches the activity from its loading views to scrollLayout via switchToView, then calls
 * hideLoading. The optional callback runs last, after the content is already showing.
 */
package com.oblalor.android.garield.searchroom;

final class ShowScrollLayoutRunnable
  implements Runnable
{
  final ResponseActivity21 activity;
  final Runnable callback;

  ShowScrollLayoutRunnable(ResponseActivity21 activity, Runnable callback)
  {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    ResponseActivity21.switchToView(this.activity, this.activity.scrollLayout, this.activity.loadingViews);
    this.activity.hideLoading();
    if (this.callback != null)
      this.callback.run();
  }
}
