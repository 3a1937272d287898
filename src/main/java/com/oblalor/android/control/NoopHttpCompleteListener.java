/*
 * Completion callback that does nothing with the finished task, so the result of a request sent
 * with it is dropped.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class NoopHttpCompleteListener implements HttpCompleteListener {

    final com.oblalor.android.control.BaseDetailActivity activity;

    NoopHttpCompleteListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask httptask) {
    }
}
