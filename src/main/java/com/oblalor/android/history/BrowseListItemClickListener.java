/*
 * Opens the detail screen for a tapped browse history row, reading the post from the shared static
 * list HistoryActivity.browseRecords at the tapped position. Posts in category 2 or 3 go to the
 * jobs detail screen and all others to the general one. The post itself is not put in the intent:
 * it is stored in AppDataCache under a fresh key, and only that key is sent.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;

final class BrowseListItemClickListener implements AdapterView.OnItemClickListener {
	BrowseListItemClickListener(HistoryListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list may be cleared or not yet loaded, and a null or empty list ends the click with
		// no action.
		if ((HistoryActivity.browseRecords == null)
				|| (HistoryActivity.browseRecords.size() <= 0)) {
			return;
		}
		GJMessagePost post = (GJMessagePost) HistoryActivity.browseRecords.get(position);
		if (post == null) {
			return;
		}
		String uuid = post.getUUId();
		// Logs event code 60 with the post's uuid before any screen is chosen.
		ClientApplication.getEventManager().addEvent(60, uuid);
		Intent intent;
		String key;
		if ((post.getCategoryId() != 2) && (post.getCategoryId() != 3)) {
			intent = new Intent(fragment.activity, PostDetailActivity.class);
		} else {
			intent = new Intent(fragment.activity, JobsPostDetailActivity.class);
		}
		key = AppDataCache.creatKey();
		AppDataCache.put(key, post);
		intent.putExtra("extra_post", key);
		// The extra_from value 22 travels with the cache key.
		intent.putExtra("extra_from", 22);
		fragment.startActivity(intent);
	}

	final HistoryListFragment fragment;
}
