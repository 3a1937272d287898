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
		// Records a page-view stat tagged "feedback" for the current source and post.
		AppDataCache.postPvStat(activity.source, activity.post, "feedback");
	}

}
