/*
 * Confirms a time picked on the hour and minute wheels of the precontract refresh dialog. The
 * constructor's mode chooses the target: 0 is the single start time, 1 is an entry of
 * firstTypeItems, and 2 is an entry of secondTypeItems. Each target is rejected when the time is
 * before the activity's lastHour:lastMinute, and list entries are also rejected when they
 * duplicate a slot.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ui.TimeSlot;

final class PrecontractTimeConfirmListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;
  /**
   * The time the dialog opened with, used to spot a confirm with no change.
   */
  final int originalHour;
  final int originalMinute;
  final int mode;
  /**
   * Position in the chosen list whose slot is overwritten in place.
   */
  final int index;

  PrecontractTimeConfirmListener(PrecontractRefreshActivity activity, int originalHour, int originalMinute, int mode, int index)
  {
    this.activity = activity;
    this.originalHour = originalHour;
    this.originalMinute = originalMinute;
    this.mode = mode;
    this.index = index;
  }

  @Override
  public final void onClick(View view)
  {
    int hour = this.activity.hourWheel.getCurrentItem();
    int minute = this.activity.minuteWheel.getCurrentItem();
    // An unchanged pick closes the dialog without any check, even when it is earlier than
    // lastHour:lastMinute.
    if ((this.originalHour == hour) && (this.originalMinute == minute))
    {
      this.activity.timeDialog.dismiss();
    }
    else if (this.mode == 0)
    {
      // Rejects only times earlier than lastHour:lastMinute. With 14:30, the pick 14:29 fails, and
      // 14:30 and 15:00 pass.
      if ((hour <= this.activity.lastHour) && ((hour != this.activity.lastHour) || (minute < this.activity.lastMinute)))
      {
        this.activity.toast("起始时间需要至少在服务器当前时间基础上延迟5分钟");
      }
      else
      {
        this.activity.hour = hour;
        this.activity.minute = minute;
        // Shows the start as two-digit hour and minute, e.g. 9:05 becomes "09时-05分".
        this.activity.timeRangeText.setText(String.format("%02d", new Object[] { Integer.valueOf(this.activity.hour) }) + "时-" + String.format("%02d", new Object[] { Integer.valueOf(this.activity.minute) }) + "分");
        this.activity.timeDialog.dismiss();
      }
    }
    else if (this.mode == 1)
    {
      if ((hour <= this.activity.lastHour) && ((hour != this.activity.lastHour) || (minute < this.activity.lastMinute)))
      {
        this.activity.toast("需要在服务器时间基础上至少延迟5分钟");
      }
      else
      {
        TimeSlot picked = new TimeSlot(hour, minute);
        // The slot being edited counts too, so picking a time already in the list, including one
        // elsewhere, gives the "time exists" toast.
        if (!PrecontractRefreshActivity.containsTimeSlot(this.activity, this.activity.firstTypeItems, picked))
        {
          this.activity.pickedHour = hour;
          this.activity.pickedMinute = minute;
          // The existing TimeSlot is mutated rather than replaced, so the adapter sees it after
          // notifyDataSetChanged.
          TimeSlot slot = (TimeSlot)this.activity.firstTypeItems.get(this.index);
          slot.hour = this.activity.pickedHour;
          slot.minute = this.activity.pickedMinute;
          this.activity.firstTypeAdapter.notifyDataSetChanged();
          this.activity.timeDialog.dismiss();
        }
        else
        {
          this.activity.toast("时间已存在");
        }
      }
    }
    else if (this.mode == 2)
    {
      this.activity.pickedHour = this.activity.hourWheel.getCurrentItem();
      this.activity.pickedMinute = this.activity.minuteWheel.getCurrentItem();
      if ((hour <= this.activity.lastHour) && ((hour != this.activity.lastHour) || (minute < this.activity.lastMinute)))
      {
        this.activity.toast("这个时间已经过去了！");
      }
      else
      {
        TimeSlot picked = new TimeSlot(hour, minute);
        // A mode-2 time must be absent from both lists; each case gets its own toast.
        if (PrecontractRefreshActivity.containsTimeSlot(this.activity, this.activity.secondTypeItems, picked))
        {
          this.activity.toast("时间已存在");
        }
        else if (PrecontractRefreshActivity.containsTimeSlot(this.activity, this.activity.firstTypeItems, picked))
        {
          this.activity.toast("未刷新时间里已存在同样时间！");
        }
        else
        {
          this.activity.pickedHour = hour;
          this.activity.pickedMinute = minute;
          TimeSlot slot = (TimeSlot)this.activity.secondTypeItems.get(this.index);
          slot.hour = this.activity.pickedHour;
          slot.minute = this.activity.pickedMinute;
          this.activity.secondTypeAdapter.notifyDataSetChanged();
          this.activity.timeDialog.dismiss();
        }
      }
    }
  }
}
