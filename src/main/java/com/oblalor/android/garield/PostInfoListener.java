/*
 * Handles the post-detail reply for the image viewer: it takes the first parsed post, copies the
 * activity's name values into it, merges the post's image URLs into the viewer's list, and
 * rebuilds the pager at the current index.
 */
package com.oblalor.android.garield;

import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.api.ApiResponseParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

final class PostInfoListener extends RequestHandler {
	final DisplayContentImageActivity activity;

	PostInfoListener(DisplayContentImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTaskResult(HttpTask task) {
		if (activity.isFinishing()) return;
		if (task.resultCode == 0) {
			PostListResult result = ApiResponseParser.parsePostFromStream((InputStream) task.body);

			if ((result != null) && (result.posts != null) && (result.posts.size() > 0)) {
				activity.post = result.posts.get(0);
				if (activity.nameValues != null) {
					for (Map.Entry<String, String> es : activity.nameValues.entrySet()) {
						activity.post.put(es.getKey(), es.getValue());
					}
				}
				String[] modeUrls = activity.post.getImageUrl();
				ArrayList<String> list = new ArrayList<String>();
				for (String image : activity.imageUrls) {
					// URLs are keyed by the text before the first underscore, e.g. "abc_200" keys
					// as "abc".
					list.add(image.split("_")[0]);
				}
				// Removes every "url_known" entry; remove returns false once none is left, which
				// ends the loop.
				while (activity.imageUrls.remove("url_known")){
					activity.imageUrls.remove("url_known");
				}
				// Post URLs are added only when there are more of them than list entries now; each
				// post URL's key also has "+" turned into "," before the lookup.
				if (modeUrls.length > activity.imageUrls.size()) {
					for (String url : modeUrls) {
						String normal = url.split("_")[0].replace("+", ",");
						if (!list.contains(normal)) {
							activity.imageUrls.add(url);
						}
					}
				}

				int savedIndex = activity.currentIndex;

				activity.viewPager.setAdapter(new ImagePagerAdapter(activity, activity.imageUrls));
				activity.viewPager.setCurrentItem(savedIndex);
				activity.updateIndexText();
			}
		}
	}
}
