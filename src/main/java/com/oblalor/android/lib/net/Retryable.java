package com.oblalor.android.lib.net;

/** A request handler that can send its last request again. */
public interface Retryable {
    void retry();
}
