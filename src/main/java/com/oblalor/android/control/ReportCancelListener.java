package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class ReportCancelListener implements DialogInterface.OnCancelListener {
	
	final ReportHandler outer;
	
	ReportCancelListener(ReportHandler outer) {
		this.outer = outer;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog tracks event 38 before setSubmitting is called with true.
		ClientApplication.getEventManager().trackEvent(38, "36");
		ReportActivity.setSubmitting(outer.activity, true);
	}

}
