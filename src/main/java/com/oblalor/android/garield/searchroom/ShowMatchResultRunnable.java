/*
 * Handles ResponseHandler's -2 code. It hides the waiting hint, then fills the two empty-state
 * lines with one message pair when the activity has a broker request and with another pair when it
 * does not.
 */
package com.oblalor.android.garield.searchroom;

final class ShowMatchResultRunnable
  implements Runnable
{
  final ResponseHandler handler;

  ShowMatchResultRunnable(ResponseHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    ResponseActivity21.showWaitingHint(this.handler.activity, false);
    if (this.handler.activity.hasBrokerRequest)
    {
      this.handler.activity.emptyFirstLine.setText("暂未找到合适的房源");
      this.handler.activity.emptySecondLine.setText("请等待经纪人响应，或者先到好房子看看");
    }
    else
    {
      this.handler.activity.emptyFirstLine.setText("抱歉,未能匹配到合适的经纪人为您服务");
      this.handler.activity.emptySecondLine.setText("建议您,修改找房意向或到\"好房子\"看看");
    }
  }
}
