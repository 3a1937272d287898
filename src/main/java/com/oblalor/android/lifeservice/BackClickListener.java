/*
 * Sends the picker's back button click to the activity's own back handling, so the button and the
 * system back key behave the same.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final XiaoQuListActivity owner;
	
	BackClickListener(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}
	@Override
	public final void onClick(View v) {
        owner.onBackPressed();
	}

}
