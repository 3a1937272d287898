package com.oblalor.android.usertrace;

/**
 * One stored user-trace row: its table, text, time, upload state and target URL.
 */
public class UserTraceEntity {
    public long id;
    public String table;
    public String userTrace;
    public long addTime;
    /** 0未上报，1上报中，2已上报 */
    public int reportStatus;
    public String url;
}
