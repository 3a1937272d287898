/*
 * Receives a finished HTTP task for the recruitment screen and does nothing while the activity is
 * finishing. On result code 0 with a stream body, it parses the JSON and passes the status and an
 * error text to showDialogMessage. Any non-zero code is passed to updateCountdown instead.
 */
package com.oblalor.android.publish.control;

import android.text.TextUtils;

import java.io.InputStream;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

final class PubRecruitStatusCallback
        implements HttpCompleteListener {
    final PubRecruitTemplateActivity activity;

    PubRecruitStatusCallback(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    public final void onHttpComplete(HttpTask task) {
        if (!this.activity.isFinishing()) {
            if (task.resultCode == 0) {
                // A success without a stream body, or a JSON failure such as a missing status, is
                // dropped with only a log entry.
                if ((task.body != null) && ((task.body instanceof InputStream))) {
                    try {
                        JSONObject response = new JSONObject(StreamUtils.readString((InputStream) task.body));
                        String status = response.getString("status");
                        String errorText = response.optString("errDetail");
                        // errDetail is preferred; when it is empty, errMessage becomes required,
                        // and a reply without it throws into the catch.
                        if (TextUtils.isEmpty(errorText)) {
                            errorText = response.getString("errMessage");
                        }
                        this.activity.showDialogMessage(status, errorText);
                        return;
                    } catch (Exception localException) {
                        localException.printStackTrace();
                        return;
                    }
                }
            } else {
                this.activity.updateCountdown(Integer.valueOf(task.resultCode));
            }
        }
    }
}
