/*
 * Handles a tap on a life-service list item by choosing one of three detail requests and queueing
 * it on the shared RequestQueue. Items whose comment post has owner type 201 ask the
 * CommonGetThirdpartData API, items with list type 102 ask for comment info, and all others ask
 * for post detail. Each path puts a fresh RequestTag on the adapter, shows a loading dialog and
 * enqueues an HttpTask whose listener, held by the adapter, later compares the response's tag with
 * the adapter's current one. An empty puid shows a no-details toast instead.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.RequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

final class ActionClickListener
  implements View.OnClickListener
{
  /**
   * Adapter whose activity, request tags and response listeners every branch of the click reads
   * and writes.
   */
  final LifeListAdapter fragment;
  /**
   * Supplies the category name for the third-party and detail branches; the comment branch takes
   * it from the item instead.
   */
  final LifeInfoPost info;
  final LifeInfoPost item;

  ActionClickListener(LifeListAdapter adapter, LifeInfoPost item, LifeInfoPost info)
  {
    this.fragment = adapter;
    this.item = item;
    this.info = info;
  }

  /**
   * Checks in a fixed order, owner type first, then list type, so an item with owner type 201
   * takes the third-party path even if its list type is 102.
   */
  @Override
  public final void onClick(View view)
  {
    String str = this.item.puid;
    // A null commentPost counts as owner type 0, so such items fall through to the list-type
    // check.
    if ((this.item.commentPost == null ? 0 : this.item.commentPost.ownerType) == 201)
    {
      if (!TextUtils.isEmpty(str))
      {
        this.fragment.activity.showProgressDialog("加载中...");
        // Replacing the tag with a new key means that a response to an earlier tap no longer
        // matches, and OwnerInfoSuccessRunnable then opens nothing for it.
        this.fragment.thirdpartTag = new RequestTag();
        this.fragment.thirdpartTag.puid = str;
        this.fragment.thirdpartTag.sourceType = 201;
        this.fragment.thirdpartTag.requestKey = AppDataCache.creatKey();
        this.fragment.thirdpartTag.categoryName = this.info.categoryName;
        ApiRequestSender.getInstance();
        HttpCompleteListener listener = this.fragment.thirdpartListener;
        RequestTag tag = this.fragment.thirdpartTag;
        Map params = new HashMap();
        // The values are joined as text, so sourceType 201 and puid "123" give
        // {"sourceType":201,"puid":123}.
        params.put("jsonArgs", "{\"sourceType\":" + tag.sourceType + ",\"puid\":" + tag.puid + "}");
        HttpPost request = (HttpPost)RequestBuilder.buildApiRequest(GJApplication.getAppContext(), RequestBuilder.baseUrl, params,
            "json2", "CommonGetThirdpartData", true);
        request.setHeader("Accept-Encoding", "gzip");
        HttpTask task = new HttpTask(0, request);
        task.tag = tag;
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
      }
      else
      {
        // Any exception from dismissing the dialog is ignored so that the toast below still shows.
        try
        {
          this.fragment.activity.dismissProgressDialog();
        }
        catch (Exception e)
        {
        }
        this.fragment.activity.toast("此信息没有详情哦!");
      }
    }
    else if (this.item.listType == 102)
    {
      if (!TextUtils.isEmpty(str))
      {
        this.fragment.activity.showProgressDialog("加载中...");
        this.fragment.commentTag = new RequestTag();
        this.fragment.commentTag.puid = str;
        this.fragment.commentTag.requestKey = AppDataCache.creatKey();
        // The comment response handler later copies this value into the CommentPost's statusText.
        this.fragment.commentTag.categoryName = this.item.communityInfo;
        ApiRequestSender.getInstance();
        RequestHandler handler = this.fragment.commentHandler;
        RequestTag tag = this.fragment.commentTag;
        HttpPost request = RequestBuilder.buildCommentRequest(tag.puid, tag.extraParam);
        HttpTask task = new HttpTask(0, request);
        task.tag = tag;
        task.setListener(handler);
        RequestQueue.getInstance().enqueue(task);
      }
      else
      {
        try
        {
          this.fragment.activity.dismissProgressDialog();
        }
        catch (Exception e)
        {
        }
        this.fragment.activity.toast("此信息没有详情哦!");
      }
    }
    else if (!TextUtils.isEmpty(str))
    {
      this.fragment.activity.showProgressDialog("加载中...");
      this.fragment.detailTag = new RequestTag();
      this.fragment.detailTag.puid = str;
      this.fragment.detailTag.requestKey = AppDataCache.creatKey();
      this.fragment.detailTag.categoryName = this.info.categoryName;
      ApiRequestSender.getInstance();
      GJLifeActivity activity = this.fragment.activity;
      HttpCompleteListener listener = this.fragment.detailListener;
      RequestTag tag = this.fragment.detailTag;
      HttpPost request = RequestBuilder.buildDetailRequest(activity, tag.puid);
      HttpTask task = new HttpTask(0, request);
      task.tag = tag;
      task.setListener(listener);
      RequestQueue.getInstance().enqueue(task);
    }
    else
    {
      try
      {
        this.fragment.activity.dismissProgressDialog();
      }
      catch (Exception e)
      {
      }
      this.fragment.activity.toast("此信息没有详情哦!");
    }
  }
}
