/*
 * Runnable that queues a request for the CommonSpecialConfig API path on the shared RequestQueue.
 * Its reply goes to CommonConfigCallback, which reaches the launch activity through this task.
 */
package com.oblalor.android.garield;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;

/**
 * 加载公共配置信息
 *
 */
final class LoadCommonConfigTask implements Runnable {
    final LaunchActivity activity;

    LoadCommonConfigTask(final LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ParamTask task = new ParamTask();
        task.apiPath = "CommonSpecialConfig";

        // The callback is built with ApiResponse as its response class and keeps this task to
        // reach the activity.
        task.listener = new CommonConfigCallback(this, ApiResponse.class);

        RequestQueue.getInstance().enqueue(task);
    }
}
