/*
 * Runnable that tells the user the subscription limit of count has been reached and switches the
 * filter screen from its enabled to its disabled subscription view.
 */
package com.oblalor.android.control;

import android.view.View;

final class SubscribeFullRunnable
  implements Runnable
{
  final MoreFilterActivity activity;
  final int count;

  SubscribeFullRunnable(MoreFilterActivity activity, int count)
  {
    this.activity = activity;
    this.count = count;
  }

  @Override
  public final void run()
  {
    this.activity.toast("订阅已满！您最多能添加" + this.count + "条订阅。");
    this.activity.rssEnabledView.setVisibility(View.GONE);
    this.activity.rssDisabledView.setVisibility(View.VISIBLE);
  }
}
