/*
 * Receives the result of a feedback submission. Unless the activity was marked cancelled, it first
 * dismisses the progress dialog. On a nonzero result code it stores that code in the activity and
 * posts dialog 1 through runOnUiThread; on code 0 it shows a toast and finishes the activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class FeedBackSubmitListener implements HttpCompleteListener {

    FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        boolean flag1 = activity.cancelled;
        if (!flag1) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            int i = task.resultCode;
            if (i != 0) {
                activity.errorCode = task.resultCode;
                activity.runOnUiThread
                        (new FeedBackShowDialogRunnable(this));
            } else {
                AppDataCache.toast(activity.getApplicationContext(),
                        "\u63d0\u4ea4\u6210\u529f\uff01");
                activity.finish();
            }
        }
    }

    final FeedBackActivity activity;

}
