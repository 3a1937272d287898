package com.oblalor.android.garield.communicate;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

	final MyinfoActivity activity;

	FinishDialogListener(MyinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
