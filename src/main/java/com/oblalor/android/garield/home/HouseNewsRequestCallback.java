/*
 * Handles the house-news list response. When the activity is alive, the request succeeded and the
 * list is non-empty, the first post's URL is compared with the one saved under
 * "house_news_last_url". A different URL marks news as new: the marker is shown, the post list is
 * kept as its tag for the click handler, the URL is saved and the new-message flag is set.
 */
package com.oblalor.android.garield.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.garield.housenews.HouseNews;
import com.oblalor.android.garield.housenews.HouseNewsPrefs;
import com.oblalor.android.garield.response.NewsListTask;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

final class HouseNewsRequestCallback extends RequestHandler {
	
	final HomePageFragment fragment;

	HouseNewsRequestCallback(HomePageFragment fragment, Class parse) {
		super(parse);
		this.fragment = fragment;
	}
	
	@Override
	public final void onProcessed(ApiResponse response) {
		NewsListTask task = (NewsListTask) response;
		if (fragment.activity != null && !fragment.activity.isFinishing() && task.isSuccess()
				&& task.posts.size() > 0) {
			String url = ((HouseNews) task.posts.get(0)).url;
			if (!TextUtils.isEmpty(url)) {
				String lastUrl = fragment.activity.getSharedPreferences("house_news", Context.MODE_PRIVATE).getString("house_news_last_url", "");
				// Only the first post's URL is compared, so new or reordered later posts alone do
				// not mark news as new.
				if (!url.equals(lastUrl)) {
					fragment.houseNewsNewMsg.setVisibility(View.VISIBLE);
					fragment.houseNewsNewMsg.setTag(task.posts);
					fragment.activity.getSharedPreferences("house_news", Context.MODE_PRIVATE).edit()
							.putString("house_news_last_url", url)
							.commit(); // 保存url
					HouseNewsPrefs.setNewMsgFlag(fragment.activity, true);
					DensityUtil2.onEvent("home_news_new");
				}
			}
		}
	}
}
