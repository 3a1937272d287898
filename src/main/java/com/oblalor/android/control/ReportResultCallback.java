/*
 * Handles the server reply to a submitted report. A failure posts message 4 with the result code
 * to the activity's handler. A success clears the feedback draft, shows a "reported" toast and
 * posts message 3 with arg1 set to 1. Unlike the favorite listener, message 3 is sent only on
 * success.
 */
package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class ReportResultCallback implements HttpCompleteListener {
    final ReportActivity activity;

    ReportResultCallback(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public final void onHttpComplete(HttpTask httpTask) {
        Message obtainMessage;
        // Nothing happens while the activity is finishing or its isSubmitting flag is set.
        if (!this.activity.isFinishing() && !this.activity.isSubmitting) {
            if (httpTask.resultCode != 0) {
                obtainMessage = this.activity.handler.obtainMessage(4);
                obtainMessage.arg1 = httpTask.resultCode;
                this.activity.handler.sendMessage(obtainMessage);
            } else {
                // On success the draft is cleared before the toast and message 3 are issued.
                ReportActivity.clearFeedbackDraft(this.activity);
                AppDataCache.toast(this.activity.appContext, this.activity.getString(StringRes.str_has_reported_content));
                obtainMessage = this.activity.handler.obtainMessage(3);
                obtainMessage.arg1 = 1;
                this.activity.handler.sendMessage(obtainMessage);
            }
        }
    }
}
