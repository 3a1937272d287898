package com.oblalor.android.jobs.database;

/**
 * 历史搜索数据记录
 *
 */
public class CategoryHistoryRecord {
    /**
     * 类别的名字
     */
    public String mCategoryName;

    /**
     * 类别数据对象
     */
    public Object mCategoryData;

    /**
     * 记录保存时间
     */
    public Long mTime;
}
