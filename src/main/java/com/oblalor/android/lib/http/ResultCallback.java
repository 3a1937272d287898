package com.oblalor.android.lib.http;

/** Receives the outcome of a request: whether it succeeded, and its task. */
public interface ResultCallback {
    void onResult(boolean success, HttpTask task);

    /** Hands the result on; ResultHandler posts it to its own thread first. */
    default void deliverResult(boolean success, HttpTask task) {
        onResult(success, task);
    }
}
