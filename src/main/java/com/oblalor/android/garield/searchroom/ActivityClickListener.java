package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to the activity's showOptionListDialog.
 */
final class ActivityClickListener implements View.OnClickListener {
	final PublicRequestActivity activity;

	ActivityClickListener(PublicRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showOptionListDialog(v);
	}
}
