package com.oblalor.android.pinned;

/**
 * One section of a pinned-header list: its titles, its first row and its row count. Builders set
 * the fields under the names below; PinnedSectionIndexer reads title and itemCount.
 */
public class PinnedSection {
    public String title;
    public String shortTitle;
    public String fullTitle;
    public String label;
    public String indexLabel;
    public String indexText;
    public String name;
    public String key;

    public int startPosition;
    public int position;
    public int offset;

    public int itemCount;
    public int count;
    public int length;
}
