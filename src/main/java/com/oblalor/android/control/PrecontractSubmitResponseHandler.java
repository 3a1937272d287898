/*
 * Handles the reply to the refresh-times submission. On success it does not update the screen
 * itself; it issues a new refresh-times query whose reply goes to activity.timeResponseListener.
 * On a failure it posts a runnable that dismisses the progress dialog and toasts, leaving the
 * screen open. A finishing activity is ignored.
 */
package com.oblalor.android.control;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class PrecontractSubmitResponseHandler
  implements HttpCompleteListener
{
  final PrecontractRefreshActivity activity;

  PrecontractSubmitResponseHandler(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    if (!this.activity.isFinishing())
    {
      if (task.resultCode != 0)
      {
        this.activity.handler.post(new SubmitHttpFailedRunnable(this));
      }
      else if ((task.body != null) && ((task.body instanceof InputStream)))
      {
        try
        {
          JSONObject localJSONObject = new JSONObject(StreamUtils.readString((InputStream)task.body));
          // errCode is read from the top level, not from a header. optInt without a fallback gives
          // 0 when the field is absent, which counts as success.
          int i = localJSONObject.optInt("errCode");
          String str = localJSONObject.optString("msg");
          if (i == 0)
          {
            ApiRequestSender.getInstance();
            // The progress dialog stays visible across this second request.
            ApiRequestSender.queryRefreshTimes(this.activity.timeResponseListener, 1, this.activity.subcategoryId, this.activity.postId, this.activity.pi, this.activity.bizScope);
          }
          else
          {
            this.activity.handler.post(new SubmitMessageRunnable(this, str));
          }
        }
        catch (Exception localException)
        {
          Logger.logError("ganji", localException.getMessage());
          this.activity.handler.post(new SubmitParseFailedRunnable(this));
        }
      }
      else
      {
        this.activity.handler.post(new SubmitStreamFailedRunnable(this));
      }
    }
  }
}
