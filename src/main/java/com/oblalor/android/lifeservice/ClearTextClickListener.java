/*
 * Empties the picker's search field when its clear button is clicked; no other search state
 * changes here.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final XiaoQuListActivity owner;
	
	ClearTextClickListener(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}
	@Override
	public final void onClick(View v) {
        owner.searchEdit.setText("");
	}

}
