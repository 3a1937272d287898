package com.oblalor.android.rss.db;

/**
 * 功能描述: 广播消息实体类 <br/>
 */

public final class BroadcastAction {

    /** 记录索引(数据库自增长主键) */
    public int recordId;

    /** 广播的命名 */
    public String  action;

    /** 是否已被使用 */
    public boolean isUsed;

    /** 添加该广播的时间 */
    public Long    addTime;

    /**
     * Stored in the accessTime column; toContentValues never writes it.
     */
    public Long    accessTime;

}
