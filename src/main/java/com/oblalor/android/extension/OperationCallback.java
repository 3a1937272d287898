package com.oblalor.android.extension;

/** Told whether a plug-in operation succeeded. */
public interface OperationCallback {
    void onResult(boolean success);
}
