/*
 * Handles the third-party data response for owner-type 201 items off the UI thread. A JSON
 * response with a data object becomes a GJMessagePost marked with owner type 201 and goes to
 * OwnerInfoSuccessRunnable. Every other outcome, except a finishing activity, is posted as a
 * runnable that closes the loading dialog and shows a toast.
 */
package com.oblalor.android.lifeservice;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class OwnerInfoResponseListener
  implements HttpCompleteListener
{
  final LifeListAdapter fragment;

  OwnerInfoResponseListener(LifeListAdapter fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    // Nothing is posted once the activity is finishing.
    if (!this.fragment.activity.isFinishing())
    {
      if (task.resultCode == 0)
      {
        // The instanceof test alone also rejects null; such bodies get the network-error toast
        // from OwnerInfoInvalidRunnable.
        if ((task.body != null) && ((task.body instanceof InputStream)))
        {
          try
          {
            JSONObject response = new JSONObject(StreamUtils.readString((InputStream)task.body));
            // The status fields are read but not checked; only whether a data object is present
            // decides the outcome.
            response.optString("status");
            response.optString("errMessage");
            response.optString("errDetail");
            JSONObject data = response.optJSONObject("data");
            if (data != null)
            {
              GJMessagePost localGJMessagePost = new GJMessagePost(data);
              // Marks the post with owner type "201" as a string, the value ActionClickListener
              // checked to choose this request.
              localGJMessagePost.put("ownerType", String.valueOf(201));
              this.fragment.activity.runOnUiThread(new OwnerInfoSuccessRunnable(this, task, localGJMessagePost));
            }
            else
            {
              // A response without data closes the dialog and shows the no-details toast rather
              // than a network error.
              this.fragment.activity.runOnUiThread(new Runnable()
              {
                @Override
                public void run()
                {
                  OwnerInfoResponseListener.this.fragment.activity.dismissProgressDialog();
                  OwnerInfoResponseListener.this.fragment.activity.toast("此信息没有详情哦!");
                }
              });
            }
          }
          catch (Exception localException)
          {
            Logger.error("ganji", localException.getMessage());
            this.fragment.activity.runOnUiThread(new OwnerInfoExceptionRunnable(this));
          }
        }
        else
        {
          this.fragment.activity.runOnUiThread(new OwnerInfoInvalidRunnable(this));
        }
      }
      else
      {
        this.fragment.activity.runOnUiThread(new OwnerInfoErrorRunnable(this));
      }
    }
  }
}
