package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.ui.TimeSlot;

import java.util.Iterator;
import java.util.Vector;

final class PrecontractSubmitListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;

  PrecontractSubmitListener(PrecontractRefreshActivity paramPrecontractRefreshActivity)
  {
    this.activity = paramPrecontractRefreshActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    GJApplication.getEventManager().trackEvent(793);
    // There is nothing to submit when the server reported no pending times and none are listed, so
    // the user is asked to add one.
    if ((this.activity.pendingCount == 0) && ((this.activity.firstTypeItems == null) || (this.activity.firstTypeItems.size() == 0)))
    {
      this.activity.toast("请添加预约时间点");
    }
    else
    {
      // Cleared on every click so that repeated submits don't send the same times twice.
      this.activity.submitTimes.removeAllElements();
      // Refreshed times are only sent along when there is at least one pending time.
      if ((this.activity.firstTypeItems != null) && (this.activity.firstTypeItems.size() > 0))
      {
        Iterator localIterator1 = this.activity.firstTypeItems.iterator();
        while (localIterator1.hasNext())
        {
          TimeSlot localTimeSlot2 = (TimeSlot)localIterator1.next();
          Vector localVector2 = this.activity.submitTimes;
          int i = localTimeSlot2.hour;
          // Each time is sent as hour * 100 + minute, e.g. 14:05 becomes "1405".
          localVector2.add(String.valueOf(localTimeSlot2.minute + i * 100));
        }
        if ((this.activity.selectedItems != null) && (this.activity.selectedItems.size() > 0))
        {
          Iterator localIterator2 = this.activity.selectedItems.iterator();
          while (localIterator2.hasNext())
          {
            TimeSlot localTimeSlot1 = (TimeSlot)localIterator2.next();
            Vector localVector1 = this.activity.submitTimes;
            int j = localTimeSlot1.hour;
            localVector1.add(String.valueOf(localTimeSlot1.minute + j * 100));
          }
        }
      }
      DensityUtil2.onEvent("refresh_bn_submit", "category", "" + this.activity.subcategoryId);
      this.activity.showProgressDialog("请稍候...");
      ApiRequestSender.getInstance();
      ApiRequestSender.submitRefreshTimes(this.activity.submitResponseListener, this.activity.postId, this.activity.subcategoryId, 4, this.activity.repeatMode, this.activity.submitTimes, this.activity.bizScope, this.activity.pi);
    }
  }
}
