/*
 * Calls showTimePickerDialog with 2 and the tapped position when a second-type item is tapped,
 * mirroring the first-type listener, which passes 1.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择小类.
 * 
 */
final class PrecontractSecondTypeItemClickListener implements
		AdapterView.OnItemClickListener {
	final PrecontractRefreshActivity activity;

	PrecontractSecondTypeItemClickListener(PrecontractRefreshActivity a) {
		activity = a;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		PrecontractRefreshActivity.showTimePickerDialog(activity, 2, position);
	}
}
