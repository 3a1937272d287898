/*
 * Handles the registration HTTP response. Result code 0 hands the task to LoginManager, whose
 * result comes back through LoginCheckCallback. Other codes dismiss the dialog, read the JSON
 * error body and report it. Responses tagged for another request, or arriving while the activity
 * finishes, are ignored.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONArray;

import android.view.View;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;

final class RegisterResponseCallback extends RequestHandler {
	
	final RegisterActivity activity;
	
	RegisterResponseCallback(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onHttpComplete(HttpTask httpTask) {
		super.onHttpComplete(httpTask);
	}

	@Override
	public final void onTaskResult(HttpTask task) {
		// A null tag is accepted; only a non-null tag that differs from activity.requestTag is
		// dropped.
		if (activity.isFinishing() || task.tag != null && !task.tag.equals(activity.requestTag)) {
			return;
		}
		if (task.resultCode == 0) {
			LoginManager.handleLogin(task, null, false, new LoginCheckCallback(this));
		} else {
			activity.preDismissDialog(671);
			if (task.body != null) {
				String returnResult = StreamUtils.readString((InputStream)task.body);
				try {
					// The body is a JSON array whose first object holds Code, StatusCode, Message
					// and Detail; a missing Message or Detail throws and is reported as a network
					// error.
					JSONArray json = new JSONArray(returnResult);
					int code = json.getJSONObject(0).optInt("Code");
					int statusCode  = json.getJSONObject(0).optInt("StatusCode");
					String msg  = json.getJSONObject(0).getString("Message");
					String detail = json.getJSONObject(0).getString("Detail");
					
					// Code 6 shows the captcha whatever the result code.
					if(code == 6){
						activity.showCaptcha(true);
					}
					
					if ((task.resultCode == 1 ||
							 task.resultCode == 3)) {
						activity.toast(activity.getString(StringRes.networkError));
					} else if (task.resultCode == 2) {								
						if (msg != null && msg.length() > 0) {
							// Code 0 with status 472 puts Detail into the phone field and makes it
							// visible.
							if(code == 0 && statusCode == 472){
								activity.phoneEdit.setText(detail);
								activity.phoneEdit.setVisibility(View.VISIBLE);
							}
							// Code 7 goes back to step one and shows the message inline on codeEdit
							// instead of as a toast.
							if (code == 7) {
								activity.onLoginError(code, msg);
							} else {
								activity.toast(msg);
							}
						} else {
							activity.toast(activity.getString(StringRes.requestFailed));
						}
					} else {
						activity.toast(activity.getString(StringRes.requestFailed));
					}
				} catch (Exception e) {
					activity.toast(activity.getString(StringRes.networkError));
				}
			} else {
				activity.toast(activity.getString(StringRes.networkError));
			}	
			// After any failure, the captcha reloads when refreshOnFail is set.
			if (activity.refreshOnFail) {
				activity.loadCaptcha();
			}
		}
	}

}
