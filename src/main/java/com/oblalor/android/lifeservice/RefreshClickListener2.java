package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * Reloads the activity's data on click.
 */
final class RefreshClickListener2 implements View.OnClickListener {
	final XiaoQuListActivity owner;
	
	RefreshClickListener2(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}

	@Override
	public final void onClick(View v) {
		owner.reloadData();
	}

}
