package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ui.TimeSlot;

/**
 * Confirms a time picker choice. Mode 0 sets the start time, mode 1 edits pendingTimes at index,
 * mode 2 edits newTimes at index; any other mode does nothing.
 */
final class TimePickConfirmListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;
  final int originalHour;
  final int originalMinute;
  final int mode;
  final int index;

  TimePickConfirmListener(PrecontractRefreshActivity paramPrecontractRefreshActivity, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.activity = paramPrecontractRefreshActivity;
    this.originalHour = paramInt1;
    this.originalMinute = paramInt2;
    this.mode = paramInt3;
    this.index = paramInt4;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = this.activity.hourPicker.getValue();
    int j = this.activity.minutePicker.getValue();
    // An unchanged choice just closes the dialog without any checks.
    if ((this.originalHour == i) && (this.originalMinute == j))
    {
      this.activity.timePickerDialog.dismiss();
    }
    else if (this.mode == 0)
    {
      // Rejects picks before minHour:minMinute. e.g. with 14:35, the picks 14:34 and 13:59 fail
      // and 14:35 passes; there is no wrap past midnight.
      if ((i <= this.activity.minHour) && ((i != this.activity.minHour) || (j < this.activity.minMinute)))
      {
        this.activity.toast("起始时间需要至少在服务器当前时间基础上延迟5分钟");
      }
      else
      {
        this.activity.startHour = i;
        this.activity.startMinute = j;
        // Shown as a two-digit hour and minute, e.g. 9 and 5 give "09时-05分".
        this.activity.startTimeText.setText(String.format("%02d", new Object[] { Integer.valueOf(this.activity.startHour) }) + "时-" + String.format("%02d", new Object[] { Integer.valueOf(this.activity.startMinute) }) + "分");
        this.activity.timePickerDialog.dismiss();
      }
    }
    else if (this.mode == 1)
    {
      if ((i <= this.activity.minHour) && ((i != this.activity.minHour) || (j < this.activity.minMinute)))
      {
        this.activity.toast("需要在服务器时间基础上至少延迟5分钟");
      }
      else
      {
        TimeSlot localTimeSlot = new TimeSlot(i, j);
        // Duplicates are checked only against pendingTimes, and the slot is changed in place.
        if (!PrecontractRefreshActivity.containsTime(this.activity, this.activity.pendingTimes, localTimeSlot))
        {
          this.activity.editHour = i;
          this.activity.editMinute = j;
          TimeSlot localTimeSlot1 = (TimeSlot)this.activity.pendingTimes.get(this.index);
          localTimeSlot1.hour = this.activity.editHour;
          localTimeSlot1.minute = this.activity.editMinute;
          this.activity.pendingTimesAdapter.notifyDataSetChanged();
          this.activity.timePickerDialog.dismiss();
        }
        else
        {
          this.activity.toast("时间已存在");
        }
      }
    }
    else if (this.mode == 2)
    {
      // editHour and editMinute are written even when the pick is then rejected.
      this.activity.editHour = this.activity.hourPicker.getValue();
      this.activity.editMinute = this.activity.minutePicker.getValue();
      if ((i <= this.activity.minHour) && ((i != this.activity.minHour) || (j < this.activity.minMinute)))
      {
        this.activity.toast("这个时间已经过去了！");
      }
      else
      {
        TimeSlot localTimeSlot2 = new TimeSlot(i, j);
        // A new time may not repeat another new time or a pending time.
        if (PrecontractRefreshActivity.containsTime(this.activity, this.activity.newTimes, localTimeSlot2))
        {
          this.activity.toast("时间已存在");
        }
        else if (PrecontractRefreshActivity.containsTime(this.activity, this.activity.pendingTimes, localTimeSlot2))
        {
          this.activity.toast("未刷新时间里已存在同样时间！");
        }
        else
        {
          this.activity.editHour = i;
          this.activity.editMinute = j;
          TimeSlot localTimeSlot3 = (TimeSlot)this.activity.newTimes.get(this.index);
          localTimeSlot3.hour = this.activity.editHour;
          localTimeSlot3.minute = this.activity.editMinute;
          this.activity.newTimesAdapter.notifyDataSetChanged();
          this.activity.timePickerDialog.dismiss();
        }
      }
    }
  }
}
