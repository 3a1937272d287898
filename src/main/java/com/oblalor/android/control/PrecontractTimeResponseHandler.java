package com.oblalor.android.control;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the refresh-time query response and reports how many times are still ahead and how many
 * have passed.
 */
final class PrecontractTimeResponseHandler
  implements HttpCompleteListener
{
  final PrecontractRefreshActivity activity;

  PrecontractTimeResponseHandler(PrecontractRefreshActivity paramPrecontractRefreshActivity)
  {
    this.activity = paramPrecontractRefreshActivity;
  }

  @Override
  public final void onHttpComplete(HttpTask paramHttpTask)
  {
    int m = 0;
    // Does nothing once the activity is finishing.
    if (!this.activity.isFinishing())
    {
      // A non-zero resultCode means the request failed. A null or non-stream body posts nothing at
      // all.
      if (paramHttpTask.resultCode != 0)
      {
        this.activity.handler.post(new TimeHttpErrorRunnable(this));
      }
      else if ((paramHttpTask.body != null) && ((paramHttpTask.body instanceof InputStream)))
      {
        try
        {
          String str = StreamUtils.readString((InputStream)paramHttpTask.body);
          JSONObject localJSONObject1 = new JSONObject(str);
          // A missing header makes the next line throw, which leads to the parse-error path.
          JSONObject localJSONObject2 = localJSONObject1.optJSONObject("header");
          int i = localJSONObject2.optInt("errCode", -1);
          String str2 = localJSONObject2.optString("msg");
          if (i == 0)
          {
            JSONObject localJSONObject3 = localJSONObject1.optJSONObject("body");
            // If errCode is 0 but there is no body, nothing is posted.
            if (localJSONObject3 != null)
            {
              long l = localJSONObject3.optLong("now");
              JSONArray localJSONArray = localJSONObject3.optJSONArray("times");
              Calendar localCalendar = Calendar.getInstance();
              // "now" is in seconds. Times are compared in the default time zone as hour * 100 +
              // minute.
              localCalendar.setTimeInMillis(1000L * l);
              // e.g. now 14:30 gives 1430; times 1400, 1430 and 1500 give k = 2 and m = 1, because
              // an equal time counts as passed.
              int j = 100 * localCalendar.get(11) + localCalendar.get(12);
              // k counts times already passed, m counts times still ahead
              int k;
              if (localJSONArray != null)
              {
                k = 0;
                for (int i1 = 0; i1 < localJSONArray.length(); i1++)
                  if (localJSONArray.optInt(i1) <= j)
                    k++;
                  else
                    m++;
              }
              else
              {
                k = 0;
              }
              this.activity.handler.post(new ResultFinisher(this, str2, m, k));
            }
          }
          else
          {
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
