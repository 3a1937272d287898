/*
 * Click handler attached to the phone layout's subtitle on each bind: when the adapter's context
 * is a CategoryPostListActivity, it asks that activity to call for the bound post; otherwise the
 * click does nothing.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.post.GJMessagePost;

final class PostItemCallClickListener implements View.OnClickListener {
	final PostAdapter adapter;
	final GJMessagePost post;

	PostItemCallClickListener(PostAdapter adapter, GJMessagePost post) {
		this.adapter = adapter;
		this.post = post;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.context instanceof CategoryPostListActivity) {
			((CategoryPostListActivity) this.adapter.context)
					.callPhone(post);
		}
	}
}
