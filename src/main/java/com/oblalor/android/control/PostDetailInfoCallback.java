/*
 * Accepts the detail reply only for the post currently shown. The reply's puid is compared with
 * the post's store_puid, or with its puid when store_puid is empty. A mismatch or a finishing
 * activity drops the task before the base class sees it. For example, a callback created with "p1"
 * is dropped while the post has store_puid "s1".
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

final class PostDetailInfoCallback extends RequestHandler {
	final String puid;

	final PostDetailActivity activity ;

	PostDetailInfoCallback(PostDetailActivity activity, String puid) {
		super();
		this.activity = activity;
		this.puid = puid;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		if (activity.isFinishing()) {
			return;
		}

		String storePuid = activity.post.getValueByName("store_puid");
		if (TextUtils.isEmpty(storePuid)) {
			storePuid = activity.post.getPuid();
		}
		if (storePuid == null || !storePuid.equals(puid)) {
			return;
		}

		super.onHttpComplete(task);

	}

	@Override
	public final void onTaskResult(HttpTask task) {
		if (task.resultCode == 0 && (task.body instanceof InputStream)) {

			// The view is refreshed only after onDetailLoaded succeeds and the view exists.
			if (activity.onDetailLoaded(task) && (activity.detailAdapter != null)) {
				activity.detailAdapter.bindPostRebind(activity.post);
			}
		}
	}
}
