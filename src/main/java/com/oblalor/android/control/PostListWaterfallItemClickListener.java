/*
 * Opens the post at the tapped position of the waterfall list. The parent view and item id are
 * ignored, so position alone picks the post.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.ui.waterfall.WaterfallItemClickListener;

final class PostListWaterfallItemClickListener implements WaterfallItemClickListener {

	final PostListBaseActivity activity ;

	PostListWaterfallItemClickListener(PostListBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(View parent, int position, long id) {
		activity.openPost(position);
	}
}
