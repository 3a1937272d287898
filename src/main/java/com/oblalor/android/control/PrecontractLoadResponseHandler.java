/*
 * Parses the JSON reply that loads a post's refresh schedule and hands the results to
 * PrecontractRefreshActivity. Every UI change is posted to activity.handler as a Runnable: one
 * error runnable for each kind of failure, ShowLoadedContentRunnable on success, then
 * ApplyLoadedSlotsRunnable with the split slot lists. Fields such as refreshableTotal, repeatMode,
 * hour, minute, lastHour and lastMinute are written to the activity directly from this callback.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.ui.TimeSlot;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrecontractLoadResponseHandler
  implements HttpCompleteListener
{
  final PrecontractRefreshActivity activity;

  PrecontractLoadResponseHandler(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    // A finishing activity gets no state change and nothing posted.
    if (!this.activity.isFinishing())
    {
      if (task.resultCode != 0)
      {
        this.activity.handler.post(new LoadHttpErrorRunnable(this));
      }
      else if ((task.body != null) && ((task.body instanceof InputStream)))
      {
        try
        {
          JSONObject response = new JSONObject(StreamUtils.readString((InputStream)task.body));
          JSONObject header = response.optJSONObject("header");
          if (header != null)
          {
            // errCode defaults to -1, so a header without errCode is treated as a server error and
            // its msg is shown.
            int errCode = header.optInt("errCode", -1);
            String message = header.optString("msg");
            if (errCode == 0)
            {
              // The content is shown as soon as errCode is 0, before the body is read. It
              // therefore appears even when body is missing, in which case both slot lists stay
              // empty.
              this.activity.handler.post(new ShowLoadedContentRunnable(this));
              Vector refreshedSlots = new Vector();
              Vector pendingSlots = new Vector();
              JSONObject body = response.optJSONObject("body");
              if (body != null)
              {
                // now is in seconds, hence the multiply by 1000 below. The hour and minute are
                // taken in the device's default time zone.
                long now = body.optLong("now");
                this.activity.refreshableTotal = body.optInt("left");
                this.activity.repeatMode = body.optInt("repeat", 1);
                JSONArray times = body.optJSONArray("times");
                // For example, left 3 with 2 times gives 5. With no times array the total is just
                // left.
                this.activity.currentItemRefreshableCount = this.activity.refreshableTotal + (times != null ? times.length() : 0);
                Calendar localCalendar = Calendar.getInstance();
                localCalendar.setTimeInMillis(1000L * now);
                this.activity.hour = localCalendar.get(Calendar.HOUR_OF_DAY);
                this.activity.minute = localCalendar.get(Calendar.MINUTE);
                // Times are encoded as hour*100+minute, so 14:30 is 1430 and one integer compare
                // orders two times within a day.
                int nowHourMinute = 100 * this.activity.hour + this.activity.minute;
                // Split the times into already refreshed and still pending ones
                if (times != null)
                {
                  for (int index = 0; index < times.length(); index++)
                  {
                    int time = times.optInt(index);
                    // 1430 splits into TimeSlot(14, 30). A time equal to now counts as refreshed.
                    TimeSlot localTimeSlot = new TimeSlot(time / 100, time % 100);
                    if (time <= nowHourMinute)
                      refreshedSlots.add(localTimeSlot);
                    else
                      pendingSlots.add(localTimeSlot);
                  }
                }
                PrecontractRefreshActivity.addFiveMinutes(this.activity, 5);
                // After that call, a minute of 60 or more is carried into the hour. For example,
                // hour 23 and minute 63 become minute 3 and hour 24, which then wraps to 0.
                if (this.activity.minute >= 60)
                {
                  this.activity.minute = this.activity.minute % 60;
                  this.activity.hour = this.activity.hour + 1;
                  if (this.activity.hour >= 24)
                    this.activity.hour = this.activity.hour % 24;
                }
                // PrecontractTimeConfirmListener rejects picks earlier than this minimum.
                this.activity.lastHour = this.activity.hour;
                this.activity.lastMinute = this.activity.minute;
              }
              // pendingSlots holds the times ahead and refreshedSlots the passed ones
              // (refreshed), so the argument order matters.
              this.activity.handler.post(new ApplyLoadedSlotsRunnable(this, pendingSlots, refreshedSlots));
            }
            else
            {
              this.activity.handler.post(new LoadServerMessageRunnable(this, message));
            }
          }
          else
          {
            this.activity.handler.post(new LoadNoDataErrorRunnable(this));
          }
        }
        catch (Exception localException)
        {
          // Stream read failures and malformed JSON both end here, and only the exception message
          // is logged.
          Logger.logError("ganji", localException.getMessage());
          this.activity.handler.post(new LoadParseErrorRunnable(this));
        }
      }
      else
      {
        this.activity.handler.post(new LoadStreamErrorRunnable(this));
      }
    }
  }
}
