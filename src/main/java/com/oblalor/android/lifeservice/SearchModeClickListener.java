/*
 * Switches the picker into search mode on click; the activity's setSearchMode makes the view
 * changes.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class SearchModeClickListener implements View.OnClickListener {
	final XiaoQuListActivity owner;
	
	SearchModeClickListener(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}
	@Override
	public final void onClick(View v) {
        owner.setSearchMode(true);
	}

}
