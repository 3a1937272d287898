/*
 * Dialog button listener that, whichever button is pressed, asks the detail activity to place a
 * call for the key it was built with.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class BaseDetailDialogClickListener implements DialogInterface.OnClickListener {

	final BaseDetailActivity activity;

	final String key;

	BaseDetailDialogClickListener(final BaseDetailActivity activity, final String key) {
		this.activity = activity;
		this.key = key;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		this.activity.makeCall(this.key);
	}
}
