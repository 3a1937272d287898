package com.oblalor.android.usertrace;

/**
 * Told when a trace row has been stored and when a batch has been reported.
 */
public interface UserTraceListener {
    public void onAddComplete(UserTraceEntity entity);

    public void onReportComplete(UserTraceEntity entity);
}
