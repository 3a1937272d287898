/*
 * Plain holder for one history row: name, deserialized data and insert time.
 */
package com.oblalor.android.jobs.categoryhistory;

public final class HistoryEntry {
    public String categoryName;
    public Object categoryData;
    public Long time;
}
