/*
 * Reads the reply to a refresh-now request and reports success or failure to the user as a toast.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class RefreshResponseCallback extends RequestHandler {
	final RefreshConfirmClickListener listener;

	RefreshResponseCallback(RefreshConfirmClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onTaskResult(HttpTask task) {
		// Only resultCode 0 with an InputStream body is read; any other result shows nothing.
		if (task.resultCode == 0) {
			if (task.body instanceof InputStream) {
				try {
					String json = StreamUtils.readString((InputStream) task.body);
					JSONObject jsonObj = new JSONObject(json);
					// A missing errCode defaults to -1 and counts as failure; on errCode 0 the
					// activity reloads its authority data before the success toast.
					int errCode = jsonObj.optInt("errCode", -1);
					if (errCode == 0) {
						listener.menu.activity.loadAuthority();
						// The toast is queued with runOnUiThread, so it is shown on the UI thread
						// whichever thread delivers this result.
						listener.menu.activity.runOnUiThread(new ToastMessageRunnable(listener.menu, StringRes.refresh_now_success));
					} else {
						listener.menu.activity.runOnUiThread(new ToastMessageRunnable(listener.menu, StringRes.refresh_now_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
