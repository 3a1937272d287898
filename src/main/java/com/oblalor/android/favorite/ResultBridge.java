package com.oblalor.android.favorite;

import com.oblalor.android.extension.OperationCallback;
import com.oblalor.android.lib.http.ResultCallback;

/** Passes a plug-in's outcome on to a request-style callback (with no task). */
final class ResultBridge implements OperationCallback {
    final ResultCallback callback;

    ResultBridge(ResultCallback callback) {
        this.callback = callback;
    }

    public void onResult(boolean success) {
        if (callback != null) {
            callback.onResult(success, null);
        }
    }
}
