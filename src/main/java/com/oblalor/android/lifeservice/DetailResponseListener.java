/*
 * Receives the post-detail response off the UI thread and passes each outcome to a runnable on the
 * activity: parsed posts go to DetailSuccessRunnable, a parse failure to DetailExceptionRunnable
 * and a non-zero result code to DetailErrorRunnable.
 */
package com.oblalor.android.lifeservice;

import java.io.InputStream;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class DetailResponseListener
  implements HttpCompleteListener
{
  final LifeListAdapter fragment;

  DetailResponseListener(LifeListAdapter adapter)
  {
    this.fragment = adapter;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    // Nothing is posted once the activity is finishing, so the dialog is left as it is.
    if (!this.fragment.activity.isFinishing())
    {
      if (task.resultCode == 0)
      {
        try
        {
          // A body that is not an InputStream throws ClassCastException and takes the exception
          // path.
          PostListResult result = ApiResponseParser.parsePostFromStream((InputStream)task.body);
          this.fragment.activity.runOnUiThread(new DetailSuccessRunnable(this, result, task));
        }
        catch (Exception e)
        {
          Logger.error("ganji", e.getMessage());
          this.fragment.activity.runOnUiThread(new DetailExceptionRunnable(this));
        }
      }
      else
      {
        this.fragment.activity.runOnUiThread(new DetailErrorRunnable(this));
      }
    }
  }
}
