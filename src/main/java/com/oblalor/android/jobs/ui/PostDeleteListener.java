/*
 * Turns a tap on a post row's delete area into a selectItem call on the adapter's
 * DeliveredResumeFragment.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.lib.util.StringUtils;

final class PostDeleteListener implements View.OnClickListener {
	final com.oblalor.android.jobs.ui.PostListAdapter adapter;

	PostDeleteListener(com.oblalor.android.jobs.ui.PostListAdapter postlistadapter) {
		this.adapter = postlistadapter;
	}

	@Override
	public final void onClick(View view) {
		// The tag is the position string that PostListAdapter.getView set on the delete layout; 0
		// is passed to parseInt as the fallback.
		String pos = (String) view.getTag();
		int position = StringUtils.parseInt(pos, 0);
		adapter.deleteListener.selectItem(position);
	}
}
