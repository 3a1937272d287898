package com.oblalor.android.lib.http;

/** Told when a queued HttpTask is done (on the worker thread). */
public interface HttpCompleteListener {
    void onHttpComplete(HttpTask task);
}
