/*
 * Handles report messages and does nothing once the activity is finishing. What 4 stores arg1 as
 * reportType and shows the failure dialog. What 3 with arg1 0 shows a cancelable submitting
 * dialog; any other arg1 closes it, hides the keyboard and finishes.
 */
package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.StringRes;

final class ReportHandler extends Handler {
	
	final ReportActivity activity;
	
	ReportHandler(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 4:
			activity.reportType = msg.arg1;
			ReportActivity.showReportFailedDialog(activity);
			break;
		case 3:
			if (msg.arg1 == 0) {
				// The dialog is created once and reused, so repeated show messages do not stack
				// dialogs.
				if (activity.progressDialog == null) {
					activity.progressDialog = ProgressDialog
							.show(activity, "", activity.getString(StringRes.submitting), true);
					activity.progressDialog.setCancelable(true);
					activity.progressDialog.setOnCancelListener(new ReportCancelListener(this));
				}
				activity.progressDialog.show();
			} else {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				ReportActivity.hideSoftInput(activity);
				activity.finish();
			}
			break;
		}

	}

}
