/*
 * Plain holder for one saved filter search, as read by HistoryAdapter.
 */
package com.oblalor.android.history;

import java.util.HashMap;

public final class HistoryItem {
    public String name;
    public String title;
    public String location;
    public HashMap filters;
    public int count;
    public String key;
}
