/*
 * Handles a parsed detail reply for the post screen. The response class given to the constructor
 * must produce a XiaoquDetailResult, because onProcessed casts to it. On success the house becomes
 * the activity's post with its facilities and any images, then state 0 is shown and the post
 * rendered; otherwise state 1 is shown.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.XiaoquDetailResult;

final class PostContentDetailHttpHandler extends RequestHandler
{
  PostContentDetailHttpHandler(PostContentActivity activity, Class responseClass)
  {
    super(responseClass);
    this.activity = activity;
  }

  @Override
  public final void onProcessed(ApiResponse response)
  {
    XiaoquDetailResult localXiaoquDetailResult = (XiaoquDetailResult)response;
    // delayShowHint runs on success and failure alike.
    this.activity.delayShowHint();
    if (localXiaoquDetailResult.isSuccess())
    {
      this.activity.post = localXiaoquDetailResult.house;
      this.activity.post.mXiaoquPeitaoEntity = localXiaoquDetailResult.facilities;
      if ((localXiaoquDetailResult.images != null) && (localXiaoquDetailResult.images.size() > 0))
        this.activity.contentScrollView.setSubsidiaryInfo(localXiaoquDetailResult.images);
      this.activity.showState(0);
      this.activity.renderPost();
      return;
    }
    this.activity.showState(1);
  }

  private final PostContentActivity activity;
}
