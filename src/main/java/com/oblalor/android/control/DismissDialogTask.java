/*
 * Dismisses the loading dialog if it is showing, skipping this while the activity is finishing.
 */
package com.oblalor.android.control;

final class DismissDialogTask implements Runnable {
	
	final RegisterActivity activity;
	
	DismissDialogTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing() && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

}
