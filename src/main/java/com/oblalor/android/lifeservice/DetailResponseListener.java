package com.oblalor.android.lifeservice;

import java.io.InputStream;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

/**
 * Handles the post-detail response. It parses here and posts all UI work through runOnUiThread.
 */
final class DetailResponseListener
  implements HttpCompleteListener
{
  final LifeListAdapter fragment;

  DetailResponseListener(LifeListAdapter paramLifeListAdapter)
  {
    this.fragment = paramLifeListAdapter;
  }

  @Override
  public final void onHttpComplete(HttpTask paramHttpTask)
  {
    // Once the activity is finishing, the response is dropped and nothing is shown.
    if (!this.fragment.activity.isFinishing())
    {
      if (paramHttpTask.resultCode == 0)
      {
        try
        {
          // A parse failure falls to the catch and ends in the retry toast.
          PostListResult localPostListResult = ApiResponseParser.parsePostFromStream((InputStream)paramHttpTask.body);
          this.fragment.activity.runOnUiThread(new DetailSuccessRunnable(this, localPostListResult, paramHttpTask));
        }
        catch (Exception localException)
        {
          Logger.error("ganji", localException.getMessage());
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
