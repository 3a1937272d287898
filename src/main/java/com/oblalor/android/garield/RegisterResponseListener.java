/*
 * Handles the registration HTTP response for RegisterActivity. A resultCode of 0 hands the task to
 * LoginManager.retryLogin and stops there. Any other code closes the progress dialog, reads the
 * first object of a JSON array body and reports through toasts or the inline user-name and captcha
 * error fields. When the captcha flag is set, a new captcha image is loaded at the end.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;

final class RegisterResponseListener extends RequestHandler {
	final RegisterActivity activity;

	RegisterResponseListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(final HttpTask task) {
		super.onHttpComplete(task);
	}

	@Override
	public final void onTaskResult(final HttpTask taskResult) {
		// Responses arriving while the activity is finishing, or tagged with something other than
		// the activity's requestCode, are ignored; a null tag is accepted.
		if ((this.activity.isFinishing())
				|| (taskResult.tag != null && !taskResult.tag
						.equals(this.activity.requestCode))) {
			return;
		}
		// On resultCode 0 the loading dialog is left open; RegisterLoginResultRunnable closes it.
		if (taskResult.resultCode == 0) {
			LoginManager.retryLogin(
					taskResult,
					null,
					false,
					new LoginCallback(this));
			return;
		}

		this.activity.dismissProgressDialog();

		if (taskResult.body != null) {
			String receiveString = StreamUtils
					.readString((InputStream) taskResult.body);

			try {
				JSONArray jsonArray = new JSONArray(receiveString);
				// Code and StatusCode default to 0 when absent, but getString throws for a missing
				// Message or Detail. That case lands in the catch and shows the no-response toast.
				int code = jsonArray.getJSONObject(0).optInt("Code");
				int statusCode = jsonArray.getJSONObject(0).optInt(
						"StatusCode");
				String message = jsonArray.getJSONObject(0).getString("Message");
				String detail = jsonArray.getJSONObject(0).getString("Detail");

				// Code 6 requires the captcha whatever the resultCode is.
				if (code == 6) {
					this.activity.hasRandomCode = true;
				}
				// resultCode 1 or 3 shows the no-response text, 2 shows the server's own message,
				// and any other code shows the generic network error.
				if ((taskResult.resultCode == 1)
						|| (taskResult.resultCode == 3)) {
					this.activity.toast(this.activity
							.getString(R.string.networknoresponse));
				} else if (taskResult.resultCode == 2) {
					if ((message == null) || (message.length() <= 0)) {
						this.activity.toast(this.activity.getString(R.string.networkerror));
					} else {
						// Code 0 with StatusCode 472 also puts Detail under the user name; the
						// message is still toasted because code is not 7.
						if ((code == 0) && (statusCode == 472)) {
							activity.userNameError.setText(detail);
							activity.userNameError.setVisibility(View.VISIBLE);
						}
						if (code == 7) {
							activity.randomCodeError.setText(message);
							activity.randomCodeError.setVisibility(View.VISIBLE);
						} else {
							activity.toast(message);
						}
					}
				} else {
					this.activity.toast(this.activity
							.getString(R.string.networkerror));
				}
			} catch (Exception e) {
				this.activity.toast(this.activity
						.getString(R.string.networknoresponse));
			}
		} else {
			this.activity.toast(this.activity
					.getString(R.string.networknoresponse));
		}

		// hasRandomCode is not cleared here, so after any reply with code 6, each later reply
		// handled here reloads the captcha.
		if (this.activity.hasRandomCode) {
			this.activity.loadRandomCode();
		}
	}
}
