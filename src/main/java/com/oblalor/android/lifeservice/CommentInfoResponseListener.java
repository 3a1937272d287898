/*
 * Parses the comment-info response on the HTTP thread and, if it is valid and still current,
 * replaces the task's tag with a CommentPost. The task then goes to the base RequestHandler, and
 * onTaskResult dismisses the loading dialog and opens the comment detail only when the tag was
 * replaced.
 */
package com.oblalor.android.lifeservice;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class CommentInfoResponseListener extends RequestHandler
{
  final LifeListAdapter fragment;

  CommentInfoResponseListener(LifeListAdapter fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onHttpComplete(HttpTask task)
  {
    // A non-zero result code or a body that is not a stream skips parsing but still reaches
    // super.onHttpComplete.
    if ((task.resultCode == 0) && ((task.body instanceof InputStream)))
    {
      try
      {
        JSONObject response = new JSONObject(StreamUtils.readString((InputStream)task.body));
        String status = response.optString("status");
        response.optString("errMessage");
        String errDetail = response.optString("errDetail");
        // Status "0" means success; any other status shows errDetail as a toast.
        if ("0".equals(status))
        {
          JSONObject data = response.optJSONObject("data");
          if (data != null)
          {
            int viewTimes = data.optInt("view_times");
            JSONObject ownerInfo = data.optJSONObject("commentOwnerInfo");
            // Only owner info with comment flag 1 becomes a CommentPost; otherwise the tag stays a
            // RequestTag and onTaskResult just dismisses the dialog.
            if ((ownerInfo != null) && (ownerInfo.optInt(CommentPost.commentFlagKey) == 1))
            {
              CommentPost localCommentPost = CommentPost.fromJson(ownerInfo);
              if ((task.tag == null) || (!(task.tag instanceof RequestTag)))
                return;
              RequestTag localRequestTag = (RequestTag)task.tag;
              // A response to an earlier tap returns here, before super.onHttpComplete, so the
              // task is not passed on.
              if (!this.fragment.commentTag.requestKey.equals(localRequestTag.requestKey))
                return;
              localCommentPost.viewTimes = viewTimes;
              localCommentPost.bizType = 102;
              localCommentPost.statusText = this.fragment.commentTag.categoryName;
              // Swapping the tag is how the built post reaches onTaskResult.
              task.tag = localCommentPost;
            }
          }
        }
        else
        {
          this.fragment.activity.runOnUiThread(new ToastMessageRunnable(this, errDetail));
        }
      }
      catch (Exception localException)
      {
        Logger.error("ganji", localException.getMessage());
        this.fragment.activity.runOnUiThread(new CommentExceptionRunnable(this));
      }
    }
    super.onHttpComplete(task);
  }

  @Override
  public final void onTaskResult(HttpTask task)
  {
    this.fragment.activity.dismissProgressDialog();
    if ((task.tag instanceof CommentPost))
    {
      this.fragment.openCommentDetail((CommentPost)task.tag);
    }
  }
}
