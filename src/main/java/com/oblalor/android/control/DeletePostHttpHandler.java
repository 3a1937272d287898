/*
 * Handles the server's reply to deleting one post from the house agent list. On success it removes
 * the post and updates the list or the empty view. It copies any new counts from currentInfo into
 * the cached BrokerInfo and reloads the authority hint. On failure it toasts the server's message.
 * A non-zero result code returns silently, and parse errors are only logged.
 */
package com.oblalor.android.control;

import android.os.SystemClock;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class DeletePostHttpHandler extends RequestHandler
{
	final GJMessagePost post;
	final HouseAgentPostListActivity activity;

	DeletePostHttpHandler(HouseAgentPostListActivity houseagentpostlistactivity, GJMessagePost gjmessagepost)
	{
		super();
		activity = houseagentpostlistactivity;
		post = gjmessagepost;
	}

	public final void onTaskResult(HttpTask httptask)
	{
		// Dismissed before any check, so the dialog closes on every outcome, including failed
		// tasks and parse errors.
		activity.dismissProgressDialog();
		int i = httptask.resultCode;
		try
		{
			if (i != 0)
			{
				return;
			}
			InputStream inputstream = (InputStream) httptask.body;
			String s = StreamUtils.readString(inputstream);
			JSONObject jsonobject = new JSONObject(s);
			int j;
			String s1;
			// The status comes from errCode, or from Code when errCode is absent. A missing value
			// defaults to -1 and counts as failure, which also picks the failure default for msg.
			if (jsonobject.has("errCode"))
			{
				if ((j = jsonobject.optInt("errCode", -1)) == 0)
				{
					s1 = jsonobject.optString("msg", "\u64CD\u4F5C\u6210\u529F");
				} else
				{
					s1 = jsonobject.optString("msg", "\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
				}
			} else
			{
				if ((j = jsonobject.optInt("Code", -1)) == 0)
				{
					s1 = jsonobject.optString("msg", "\u64CD\u4F5C\u6210\u529F");
				} else
				{
					s1 = jsonobject.optString("msg", "\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
				}
			}
			if (j == 0)
			{
				activity.toast(s1);
				activity.adapter.getItems().remove(post);
				activity.expandHelper.hideMenu();
				// Removing the last post hides the list views and shows the error view with a
				// fixed header, instead of notifying an empty adapter.
				if (activity.adapter.getCount() == 0)
				{
					activity.hideContentViews();
					activity.errorView.setVisibility(View.VISIBLE);
					activity.headerText.setText("诶呀！没有相关信息！");
				} else
				{
					activity.adapter.notifyDataSetChanged();
				}
				JSONObject jsonobject1 = jsonobject.optJSONObject("currentInfo");
				if (jsonobject1 != null)
				{
					int k = jsonobject1.optInt("liveCount");
					int l = jsonobject1.optInt("premieredCount");
					BrokerInfo brokerinfo = (BrokerInfo) AppDataCache.get("house_agent_authority", false);
					if (brokerinfo != null && brokerinfo.premierPrivilege != null)
					{
						brokerinfo.premierPrivilege.liveCount = k;
						brokerinfo.premierPrivilege.premieredCount = l;
						brokerinfo.loadTime = SystemClock.elapsedRealtime();
					}
					activity.loadAuthority();
				}
			} else
			{
				activity.toast(s1);
				return;
			}
		} catch (Exception exception)
		{
			Logger.log("HouseAgentPostListActivity", exception);
			return;
		}
	}
}
