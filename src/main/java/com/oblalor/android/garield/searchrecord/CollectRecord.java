/*
 * Plain data holder with public fields and no behaviour; callers fill and read the fields
 * directly.
 */
package com.oblalor.android.garield.searchrecord;

import com.oblalor.android.data.post.GJMessagePost;

/**
 * 看房记中收藏的一套房源，对应room_record表的一行
 */
public class CollectRecord {
    public int id;
    public String puid;
    public String imageSrc;
    public String roomPostTitle;
    public String address;
    public String roomHuxing;
    public String area;
    /**
     * area and price are held as strings, so no number parsing happens here.
     */
    public String price;
    public String remarks;
    /** 1 = 置顶 */
    public int isStick;
    public GJMessagePost postData;
}
