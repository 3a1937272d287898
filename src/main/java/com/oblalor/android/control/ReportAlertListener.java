/*
 * Dialog button listener for the report screen whose click does nothing; it only keeps the
 * activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class ReportAlertListener implements DialogInterface.OnClickListener {
	
	final ReportActivity activity;
	
	ReportAlertListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//ignored
	}

}
