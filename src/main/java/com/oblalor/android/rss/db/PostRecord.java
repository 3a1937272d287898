/*
 * Holds one post as stored per subscriber, with new, read and detail flags, plus a message object
 * kept only in memory.
 */
package com.oblalor.android.rss.db;

import com.oblalor.android.data.post.GJMessagePost;

/**
 * 功能描述: 信息实体类 <br/>
 */

public final class PostRecord {

    /** 数据库主键 */
    public int          recordId;

    public Long         accessTime;

    /**
     * 加入时间
     */
    public Long         addTime;

    /** 信息ID */
    public String       postID;

    /** 订阅器ID */
    public String       subscriber;

    /** 是否为新信息 */
    public boolean      isNew    = false;

    /** 信息内容是否已经被访问过 */
    public boolean      isReaded = false;

    /** 是否查看过详细内容 */
    public boolean      isDetail = false;

    /** 信息ID+订阅器ID */
    public String       identifier;

    private GJMessagePost message;

    // 数据库不做存储
    public final GJMessagePost getMessage() {
        return message;
    }

    public final void setMessage(GJMessagePost message) {
        this.message = message;
    }

    public PostRecord(String postID, String subscriber) {
        this.postID = postID;
        this.subscriber = subscriber;
        // identifier joins both IDs with "|=|", e.g. postID "42" and subscriber "7" give "42|=|7";
        // a null ID appears as the text "null". Changing either field later does not update it.
        this.identifier = this.postID + "|=|" + this.subscriber;
    }

}
