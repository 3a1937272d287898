package com.oblalor.android.garield.communicate;

import android.content.DialogInterface;

final class FailureDialogListener implements DialogInterface.OnClickListener {
	final LoadFailureRunnable failureTask;

	FailureDialogListener(LoadFailureRunnable failureTask) {
		this.failureTask = failureTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		failureTask.loader.activity.finish();
	}
}
