package com.oblalor.android.control;

import android.content.DialogInterface;

final class ReportRetryListener implements
		DialogInterface.OnClickListener {
	
	final ReportActivity activity;
	
	ReportRetryListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ignores both the dialog and which button was pressed.
		ReportActivity.access$1100(activity);
	}

}
