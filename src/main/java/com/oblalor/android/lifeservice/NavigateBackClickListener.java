package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * Steps the picker back (search, then tab 2 to 1 to 0) on click.
 */
final class NavigateBackClickListener implements View.OnClickListener {
	final XiaoQuListActivity owner;
	
	NavigateBackClickListener(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}

	@Override
	public final void onClick(View v) {
		XiaoQuListActivity.navigateBack(owner);
	}

}
