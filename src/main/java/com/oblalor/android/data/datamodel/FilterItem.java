package com.oblalor.android.data.datamodel;

/**
 * Plain holder filled in by callers. Nothing here sets defaults beyond the Java zero values.
 */
public final class FilterItem {
    public String title;
    public int id;
    public boolean enabled;
    public int count;
}
