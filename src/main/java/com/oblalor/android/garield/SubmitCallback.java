/*
 * Handles the HTTP reply to a feedback submission made from FeedbackActivity. Both callbacks
 * return early once the activity is finishing. Otherwise the reply closes the progress dialog and
 * turns into a retry dialog, an error alert, or a success or failure toast. Only a success toast
 * also closes the activity.
 */
package com.oblalor.android.garield;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class SubmitCallback extends RequestHandler {
    final FeedbackActivity activity;

    SubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        if (activity.isFinishing()) {
            return;
        }
        super.onHttpComplete(task);
    }


    @Override
    public final void onTaskResult(HttpTask task) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (task.resultCode != 0) {
            // The nonzero result code is stored on the activity before branching. Codes 1 and 3
            // get a confirm dialog whose buttons retry or cancel through listeners built on this
            // callback. Any other nonzero code gets a plain alert.
            activity.selectedIndex = task.resultCode;
            if (activity.selectedIndex == 1 || activity.selectedIndex == 3) {
                activity.showConfirmDialog("联网失败", activity.getResources()
                        .getString(R.string.networknoresponse), new FeedbackSubmitRetryListener(this),
                        new FeedbackSubmitCancelListener(this));
            } else {
                activity.showAlertDialog(activity.getResources().getString(
                        R.string.networkerror));
            }
        } else {    // 成功
            String result = StreamUtils.readString((InputStream) task.body);
            // Success needs the body to read as the text true, compared case-insensitively. A null
            // body or any other text counts as a failed submission, and the activity stays open.
            if (result != null && result.equalsIgnoreCase("true")) {
                AppDataCache.toast(activity.getApplicationContext(), "反馈提交成功！");
                activity.finish();
            } else {
                AppDataCache.toast(activity.getApplicationContext(), "反馈提交失败！");
            }
        }
    }
}
