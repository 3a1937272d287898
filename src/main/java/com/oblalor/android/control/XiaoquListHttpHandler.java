/*
 * Fetches the xiaoqu list for the house agent post list in two steps. When errCode is 0 and
 * parseBiotopes returns a list, onHttpComplete puts an entry with id 0 first, caches the list
 * under house_agent_xiaoqu and makes it the task body. onTaskResult then passes only an ArrayList
 * body on to the activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parses the xiaoqu list, caches it, and hands it to showBiotopes.
 */
final class XiaoquListHttpHandler extends RequestHandler
{

	final HouseAgentPostListActivity activity;

	XiaoquListHttpHandler(HouseAgentPostListActivity houseagentpostlistactivity)
	{
		super();
		activity = houseagentpostlistactivity;
	}

	public final void onHttpComplete(HttpTask httptask)
	{
		if (httptask.resultCode == 0 && httptask.body instanceof InputStream)
		{
			try
			{
				String s = StreamUtils.readString((InputStream) httptask.body);
				JSONObject jsonobject = new JSONObject(s);
				if (jsonobject.optInt("errCode", -1) == 0)
				{
					ArrayList arraylist = HouseAgentPostListActivity.parseBiotopes(jsonobject);
					if (arraylist != null)
					{
						IdNamePair idnamepair = new IdNamePair();
						idnamepair.id = 0;
						idnamepair.name = "\u4E0D\u9650";
						arraylist.add(0, idnamepair);
						// The cache entry is given 180000 ms, which is three minutes.
						AppCache.getInstance().put("house_agent_xiaoqu", arraylist, 180000L);
						httptask.body = arraylist;
					}
				}
			} catch (Exception exception)
			{
			}
		}
		// Reached on every path, including failures, so the superclass always receives the task,
		// with the unreplaced body when parsing did not succeed.
		super.onHttpComplete(httptask);
	}

	public final void onTaskResult(HttpTask httptask)
	{
		// Only a body replaced by onHttpComplete reaches showBiotopes. Failed responses are
		// ignored.
		if (httptask.body instanceof ArrayList)
		{
			activity.showBiotopes((ArrayList) httptask.body);
		}
	}
}
