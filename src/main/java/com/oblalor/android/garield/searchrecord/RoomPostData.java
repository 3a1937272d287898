/*
 * Serializable model for one saved room listing row, holding the display texts, the database row
 * id and a stick flag kept as an int. Both constructors leave puid, roomPrice, postRemarks,
 * isStick and post unset.
 */
package com.oblalor.android.garield.searchrecord;

import com.oblalor.android.data.post.GJMessagePost;

import java.io.Serializable;

public class RoomPostData implements Serializable {

    public int id;

    public String puid;

    public String postImageFileSrc; // 图片地址

    public String postTitle; // 房源标题

    public String roomAddress; // 房源地址

    public String roomPrice; // 房源价格

    public String roomHuxing; // 房源户型

    public String roomArea; // 房源面积

    public String postRemarks; // 房源备注

    /**
     * 1 means set; any other value, including the default 0, makes isStick() return false.
     */
    public int isStick; // 是否保存收藏

    public GJMessagePost post;

    public RoomPostData(int id, String postImageFileSrc, String postTitle,
                        String roomAddress, String roomHuxing, String roomArea) {
        this.id = id;
        this.postImageFileSrc = postImageFileSrc;
        this.postTitle = postTitle;
        this.roomAddress = roomAddress;
        this.roomHuxing = roomHuxing;
        this.roomArea = roomArea;
    }

    public RoomPostData() {
    }

    public boolean isStick() {
        // Only exactly 1 yields true; for example 2 reads as false.
        return isStick == 1 ? true : false;
    }

}
