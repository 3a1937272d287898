/*
 * List row click handler that opens the post at the tapped position through the activity, in the
 * same way as the grid's click handler.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener{

	final PostListBaseActivity activity ;

	ListItemClickListener(PostListBaseActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		activity.openPost(position);
	}
}
