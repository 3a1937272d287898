/*
 * Handles messages with what 2 for SearchCityActivity, but only while the activity is not
 * finishing. arg1 3 applies the selected city, and arg1 4 closes the progress dialog and offers a
 * retry dialog.
 */
package com.oblalor.android.garield;

import android.os.Handler;
import android.os.Message;

final class SearchCityHandler extends Handler {
	final SearchCityActivity activity;

	SearchCityHandler(final SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		if (!this.activity.isFinishing()) {
			switch (message.what) {
			case 2:
				if (message.arg1 == 3) {
					this.activity.applySelectedCity();
					break;
				}
				if (message.arg1 == 4) {
					this.activity.dismissProgressDialog();
					this.activity.showConfirmDialog("提示 ",
							"加载城市信息失败，请重试！ ", new ReloadClickListener(this),
							new CancelClickListener(this));
					this.activity.setDialogRightButtonText("重试");
				}
				break;
			// Any other what value, or any arg1 other than 3 or 4, is ignored.
			default:
				break;
			}
		}
	}
}
