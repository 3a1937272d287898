package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.AppDataCache;

final class FeedbackClickListener implements DialogInterface.OnClickListener {
	
	final ReportActivity activity;
	
	FeedbackClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Saves the pending contact and content as the "feedback" draft.
		AppDataCache.saveReportInfo(activity.pendingExtra, activity.pendingText, "feedback");
	}

}
