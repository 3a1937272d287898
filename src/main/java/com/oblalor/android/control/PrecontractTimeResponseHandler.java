/*
 * Reads the refresh-times reply and counts how many returned times are still ahead of the server's
 * current time and how many have passed. It then posts ResultFinisher with the server msg and both
 * counts, which closes the screen with a result. Network, server and parse failures post runnables
 * that toast and finish the activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrecontractTimeResponseHandler
  implements HttpCompleteListener
{
  final PrecontractRefreshActivity activity;

  PrecontractTimeResponseHandler(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    // Starts at 0 and grows only inside the loop, so a missing times array gives 0 ahead.
    int aheadCount = 0;
    if (!this.activity.isFinishing())
    {
      if (task.resultCode != 0)
      {
        this.activity.handler.post(new TimeHttpErrorRunnable(this));
      }
      else if ((task.body != null) && ((task.body instanceof InputStream)))
      {
        try
        {
          JSONObject response = new JSONObject(StreamUtils.readString((InputStream)task.body));
          JSONObject header = response.optJSONObject("header");
          // A reply without header leaves header null, so this call throws and the catch below
          // posts TimeParseErrorRunnable. A missing errCode defaults to -1 and goes to
          // TimeServerErrorRunnable.
          int errCode = header.optInt("errCode", -1);
          String message = header.optString("msg");
          if (errCode == 0)
          {
            JSONObject body = response.optJSONObject("body");
            if (body != null)
            {
              long now = body.optLong("now");
              JSONArray times = body.optJSONArray("times");
              Calendar localCalendar = Calendar.getInstance();
              // now is in seconds, so it is scaled to milliseconds. Hour and minute are taken in
              // the device's default time zone.
              localCalendar.setTimeInMillis(1000L * now);
              // e.g. now 14:30 gives 1430; times 1400, 1430 and 1500 give passedCount = 2 and aheadCount = 1,
              // because an equal time counts as passed.
              int nowHourMinute = 100 * localCalendar.get(Calendar.HOUR_OF_DAY) + localCalendar.get(Calendar.MINUTE);
              // passedCount counts times already passed, aheadCount counts times still ahead
              int passedCount;
              if (times != null)
              {
                passedCount = 0;
                for (int index = 0; index < times.length(); index++)
                  if (times.optInt(index) <= nowHourMinute)
                    passedCount++;
                  else
                    aheadCount++;
              }
              else
              {
                passedCount = 0;
              }
              // The ahead count becomes ResultFinisher's orderingCount, and the passed count
              // becomes its refreshedCount.
              this.activity.handler.post(new ResultFinisher(this, message, aheadCount, passedCount));
            }
          }
          else
          {
            // The server's msg is read but not used on this path; a fixed toast is shown instead.
            this.activity.handler.post(new TimeServerErrorRunnable(this));
          }
        }
        catch (Exception localException)
        {
          Logger.logError("ganji", localException.getMessage());
          this.activity.handler.post(new TimeParseErrorRunnable(this));
        }
      }
    }
  }
}
