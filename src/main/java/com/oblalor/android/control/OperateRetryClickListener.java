/*
 * Dialog button listener that retries by sending message 5 to the activity's handler. That message
 * shows the result panel and starts a new load thread.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class OperateRetryClickListener implements DialogInterface.OnClickListener {

	final GjOperateActivity activity;

	OperateRetryClickListener(final GjOperateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		this.activity.handler.sendEmptyMessage(5);
	}
}
