/*
 * HTTP completion listener that forwards the finished task to ResponseActivity21.onListResponse,
 * but only while the activity is neither finishing nor flagged as stopped unexpectedly; otherwise
 * the result is dropped.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.lib.http.HttpTask;

class ResponseHttpListener implements com.oblalor.android.lib.http.HttpCompleteListener {

    final ResponseActivity21 activity;

    ResponseHttpListener(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        if (!activity.mApplicationStopedUnexpectedly && !activity.isFinishing()) {
            ResponseActivity21.onListResponse(activity, task);
        }
    }

}
