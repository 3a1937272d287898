/*
 * Applies the progress value in arg1 to CacheWebViewActivity's progress bar on the thread that
 * created this handler: 100 or more hides the bar, 0 to 99 shows the bar with that value, and
 * negative values are ignored.
 */
package com.oblalor.im.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebProgressHandler extends Handler {

    final CacheWebViewActivity activity;

    WebProgressHandler(CacheWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 >= 100) {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            if ((activity.progressBar != null) && (msg.arg1 >= 0)) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(msg.arg1);
            }
        }
    }
}
