/*
 * Calls showTimePickerDialog with 1 and the tapped position when a first-type item is tapped; the
 * second-type listener passes 2 instead.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择大类~
 * 
 */
final class PrecontractFirstTypeItemClickListener implements
		AdapterView.OnItemClickListener {
	final PrecontractRefreshActivity activity;

	PrecontractFirstTypeItemClickListener(PrecontractRefreshActivity a) {
		activity = a;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		PrecontractRefreshActivity.showTimePickerDialog(activity, 1, position);
	}
}
