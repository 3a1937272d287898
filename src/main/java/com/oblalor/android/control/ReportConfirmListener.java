/*
 * Starts submitting the report through the activity's static submitReport when the dialog's
 * confirm button is pressed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class ReportConfirmListener implements
		DialogInterface.OnClickListener {
	
	final ReportActivity activity;
	
	ReportConfirmListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ReportActivity.submitReport(activity);
	}

}
