/*
 * Checks the chosen refresh times when the submit view is clicked, then sends them. Each TimeSlot
 * is encoded into activity.submitTimes, a progress dialog is shown, and the request goes out with
 * repeatMode and the post's identifiers. The reply goes to activity.submitResponseListener, so the
 * dialog stays up until a later runnable dismisses it.
 */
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

  PrecontractSubmitListener(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    GJApplication.getEventManager().trackEvent(793);
    // Submission is refused only when pendingCount is 0 and firstTypeItems is null or empty.
    // Either a nonzero pendingCount or one listed slot lets it through.
    if ((this.activity.pendingCount == 0) && ((this.activity.firstTypeItems == null) || (this.activity.firstTypeItems.size() == 0)))
    {
      this.activity.toast("请添加预约时间点");
    }
    else
    {
      // submitTimes is cleared first so a repeated click does not send earlier times twice.
      this.activity.submitTimes.removeAllElements();
      if ((this.activity.firstTypeItems != null) && (this.activity.firstTypeItems.size() > 0))
      {
        Iterator firstTypeIterator = this.activity.firstTypeItems.iterator();
        while (firstTypeIterator.hasNext())
        {
          TimeSlot slot = (TimeSlot)firstTypeIterator.next();
          Vector submitTimes = this.activity.submitTimes;
          int hour = slot.hour;
          // For example, 9:05 becomes "905" and 14:30 becomes "1430"; no zero padding is added.
          submitTimes.add(String.valueOf(slot.minute + hour * 100));
        }
        // This check is nested in the firstTypeItems branch, so selectedItems are appended only
        // when firstTypeItems has at least one entry.
        if ((this.activity.selectedItems != null) && (this.activity.selectedItems.size() > 0))
        {
          Iterator selectedIterator = this.activity.selectedItems.iterator();
          while (selectedIterator.hasNext())
          {
            TimeSlot slot = (TimeSlot)selectedIterator.next();
            Vector submitTimes = this.activity.submitTimes;
            int hour = slot.hour;
            submitTimes.add(String.valueOf(slot.minute + hour * 100));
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
