/*
 * Opens the detail activity for a third-party post once the owner-info response arrives, provided
 * the response carries the adapter's current third-party tag.
 */
package com.oblalor.android.lifeservice;

import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.control.GuaziWaimaiDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpTask;

final class OwnerInfoSuccessRunnable
  implements Runnable
{
  final OwnerInfoResponseListener parent;
  final GJMessagePost post;
  final HttpTask response;

  OwnerInfoSuccessRunnable(OwnerInfoResponseListener parent, HttpTask response, GJMessagePost post)
  {
    this.parent = parent;
    this.response = response;
    this.post = post;
  }

  @Override
  public final void run()
  {
    // Dismissed before the tag check, so the dialog closes even for a stale response.
    this.parent.fragment.activity.dismissProgressDialog();
    if ((this.response.tag != null) && ((this.response.tag instanceof RequestTag)))
    {
      RequestTag tag = (RequestTag)this.response.tag;
      // A key that does not match belongs to an earlier tap and is ignored without a toast.
      if (this.parent.fragment.thirdpartTag.requestKey.equals(tag.requestKey))
      {
        Intent intent = new Intent(this.parent.fragment.activity, GuaziWaimaiDetailActivity.class);
        intent.putExtra("extra_post", AppDataCache.putTempData(this.post));
        // Reading the adapter's tag here is the same as reading the response's tag, since their
        // keys just matched; a null category is sent as "null".
        intent.putExtra("categoryName", this.parent.fragment.thirdpartTag.categoryName == null ? "null" : this.parent.fragment.thirdpartTag.categoryName);
        intent.putExtra("cityName", this.parent.fragment.cityInfo == null ? "null" : this.parent.fragment.cityInfo.cityName);
        this.parent.fragment.activity.startActivity(intent);
      }
    }
  }
}
