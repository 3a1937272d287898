/*
 * Opens PostDetailActivity for the first parsed post, but only when the response belongs to the
 * adapter's latest detail request.
 */
package com.oblalor.android.lifeservice;

import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.http.HttpTask;

final class DetailSuccessRunnable
  implements Runnable
{
  final DetailResponseListener parent;
  final PostListResult result;
  final HttpTask response;

  DetailSuccessRunnable(DetailResponseListener parent, PostListResult result, HttpTask response)
  {
    this.parent = parent;
    this.result = result;
    this.response = response;
  }

  @Override
  public final void run()
  {
    try
    {
      // The dialog is dismissed first, so it closes on every path, including a stale response.
      this.parent.fragment.activity.dismissProgressDialog();
      // A null result, a null post list or an empty post list all lead to the no-details toast.
      if ((this.result != null) && (this.result.posts != null) && (this.result.posts.size() != 0))
      {
        if ((this.response.tag != null) && ((this.response.tag instanceof RequestTag)))
        {
          RequestTag tag = (RequestTag)this.response.tag;
          // A different key means the response is for an earlier tap; nothing opens and no toast
          // is shown.
          if (this.parent.fragment.detailTag.requestKey.equals(tag.requestKey))
          {
            GJMessagePost post = this.result.posts.get(0);
            Intent intent = new Intent(this.parent.fragment.activity, PostDetailActivity.class);
            // The intent carries what AppDataCache.putTempData returns, not the post object
            // itself.
            intent.putExtra("extra_post", AppDataCache.putTempData(post));
            // A null category or city is sent as the literal string "null".
            intent.putExtra("categoryName", tag.categoryName == null ? "null" : tag.categoryName);
            intent.putExtra("cityName", this.parent.fragment.cityInfo == null ? "null" : this.parent.fragment.cityInfo.cityName);
            this.parent.fragment.activity.startActivity(intent);
          }
        }
      }
      else
      {
        this.parent.fragment.activity.toast("此信息没有详情哦!");
      }
    }
    catch (Exception e)
    {
      Logger.error("ganji", e.getMessage());
      this.parent.fragment.activity.dismissProgressDialog();
      this.parent.fragment.activity.toast("网络异常，请稍候重试！");
    }
  }
}
