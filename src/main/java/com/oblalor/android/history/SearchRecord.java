/*
 * A saved search; maxRecords is the count that triggers trimming in saveSearch.
 */
package com.oblalor.android.history;

/**
 * 搜索历史数据模型
 */
public final class SearchRecord {

    /** 最多保留多少条数据. */
    public static int maxRecords = 50;
    
    public int categoryId;
    
    // 关键字
    public String keyword;

    // 时间
    public long time;
}
