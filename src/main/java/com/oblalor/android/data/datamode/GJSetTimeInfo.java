package com.oblalor.android.data.datamode;

/**
 * When local info is refreshed: the interval and the daily time slot, in milliseconds.
 */
public class GJSetTimeInfo {
    public long updateTime, startTimeSlot, endTimeSlot;
}
