/*
 * Handles the reply to a new-feedback submission. onHttpComplete forwards to the superclass only
 * while the activity is alive, and onTaskResult checks again before touching any view. A nonzero
 * result code is stored on the activity and selects the dialog: codes 1 and 3 get a confirm dialog
 * whose buttons retry or finish, and any other nonzero code gets an alert with the submitFailed
 * text. On code 0 the body is read as text, and only a case-insensitive "true" counts as accepted.
 */
package com.oblalor.android.control;

import android.content.res.Resources;

import java.io.InputStream;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class FeedbackSubmitCallback extends RequestHandler {

    FeedbackSubmitCallback(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        if (!activity.isFinishing()) {
            super.onHttpComplete(task);
        }
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        boolean flag = activity.isFinishing();
        if (!flag) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            int i;
            i = task.resultCode;
            if (i != 0) {
                i = task.resultCode;
                activity.errorCode = i;
                int j = activity.errorCode;
                int k = 1;
                // Example: errorCode 3 passes the first test but equals 3, so it skips the alert
                // and falls through to the network-error confirm dialog; errorCode 2 passes both
                // tests and returns after the alert.
                if (j != k) {
                    int l = activity.errorCode;
                    int i1 = 3;
                    if (l != i1) {
                        FeedbackNewActivity feedbacknewactivity = activity;
                        Resources resources = feedbacknewactivity.getResources();
                        int j1 = StringRes.submitFailed;
                        String s = resources.getString(j1);
                        activity.showAlertDialog(s);
                        return;
                    }
                }
                Resources resources1 = activity.getResources();
                String title = "\u8054\u7f51\u5931\u8d25";
                int k1 = StringRes.submitNetworkError;
                String message = resources1.getString(k1);
                // Both listeners hold this callback so they can reach the activity to resubmit or
                // to finish.
                FeedbackSubmitRetryListener feedbacksubmitretrylistener = new FeedbackSubmitRetryListener(this);
                FeedbackSubmitCancelListener feedbacksubmitcancellistener = new FeedbackSubmitCancelListener(this);
                activity.showConfirmDialog(title, message, feedbacksubmitretrylistener, feedbacksubmitcancellistener);
                return;
            }

            InputStream inputstream = (InputStream) task.body;
            String body = StreamUtils.readString(inputstream);
            // Any other body, including null, shows a different toast and leaves the activity
            // open.
            if (body != null && body.equalsIgnoreCase("true")) {
                AppDataCache.toast(activity.getApplicationContext(), "\u53cd\u9988\u63d0\u4ea4\u6210\u529f\uff01");
                activity.finish();
                AppDataCache.saveReportInfo("", "", "feedback");
            } else {
                AppDataCache.toast(activity.getApplicationContext(), "\u53cd\u9988\u592a\u9891\u7e41\uff0c\u8bf7\u7a0d\u5019\u518d\u63d0\u4ea4\uff01");
            }

        }

    }

    final FeedbackNewActivity activity;

}
