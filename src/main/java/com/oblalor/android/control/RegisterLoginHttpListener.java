/*
 * Handles the register request's HTTP result for the register activity. The result is ignored if
 * the activity is finishing or the task's tag differs from requestSeq. On success the task goes to
 * LoginManager.login, which reports back through RegisterLoginCallback. On failure it closes
 * dialog 671 and reads the first object of a JSON array body. It then shows a toast or an inline
 * username or captcha error, and reloads the captcha when required.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.StringRes;

import java.io.InputStream;

import org.json.JSONArray;

final class RegisterLoginHttpListener extends RequestHandler {
	final GJLifeRegisterActivity activity;

	RegisterLoginHttpListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onHttpComplete(final HttpTask task) {
		super.onHttpComplete(task);
	}

	public final void onTaskResult(final HttpTask task) {
        String errorContent;
        JSONArray errorJson;
		int code;
		int statusCode;
		String message;
		String detail;
		// A null tag is accepted, so an untagged task is always processed.
		if ((!this.activity.isFinishing()) && (task.tag == null || task.tag.equals(this.activity.requestSeq))) {
			if (task.resultCode != 0) {
				this.activity.preDismissDialog(671);
				if (task.body != null) {
					errorContent = StreamUtils.readString((InputStream) task.body);
					try {
						errorJson = new JSONArray(errorContent);
						code = errorJson.getJSONObject(0).optInt("Code");
						statusCode = errorJson.getJSONObject(0).optInt("StatusCode");
						message = errorJson.getJSONObject(0).getString("Message");
						detail = errorJson.getJSONObject(0).getString("Detail");
						// Code 6 sets captchaRequired, which triggers loadCaptcha at the end of
						// this branch.
						if (code == 6) {
							this.activity.captchaRequired = true;
						}
						// Result codes 1 and 3 show the network-error string, 2 uses the server
						// message, and any other code shows the generic request error.
						if ((task.resultCode == 1) || task.resultCode == 3) {
							this.activity.toast(this.activity.getString(StringRes.networkError));
						} else if (task.resultCode == 2) {
							if ((message != null) && (message.length() > 0)) {
								// Code 0 with status 472 also puts Detail into the username error.
								// The message is still toasted because the code is not 7.
								if ((code == 0) && (statusCode == 472)) {
									this.activity.usernameErrorView.setText(detail);
									this.activity.usernameErrorView.setVisibility(View.VISIBLE);
								}
								if (code == 7) {
									this.activity.captchaErrorView.setText(message);
									this.activity.captchaErrorView.setVisibility(View.VISIBLE);
								} else {
									this.activity.toast(message);
								}
							} else {
								this.activity.toast(this.activity.getString(StringRes.requestError));
							}
						} else {
							this.activity.toast(this.activity.getString(StringRes.requestError));
						}
					} catch (final Exception e) {
						// This branch is reached when the body is not a JSON array or lacks
						// Message or Detail, because getString throws. Both cases are reported as
						// a network error.
						this.activity.toast(this.activity.getString(StringRes.networkError));
					}
				} else {
					this.activity.toast(this.activity.getString(StringRes.networkError));
				}
				if (this.activity.captchaRequired) {
					this.activity.loadCaptcha();
				}
			} else {
				LoginManager.login(task, null, false, new RegisterLoginCallback(this));
			}
		}
	}
}
