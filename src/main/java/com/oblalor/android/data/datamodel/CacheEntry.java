package com.oblalor.android.data.datamodel;

/**
 * The Class CacheEntry.
 */
public final class CacheEntry {
    /** The content. */
    public String content;
    /** The timestamp. */
    public long timestamp;
    /** The count. */
    public int count;
}
