/*
 * Describes one special subject: its id, icons, name, type, links, distance and extra info. These
 * are private fields set and read through plain accessors, and toString prints them for logging.
 * Nothing here checks or converts the values; every setter stores its argument as given, including
 * null.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

/**
 * 单个专题的信息
 *
 */

public final class SpecialSubjectItem implements Serializable {

    /**
     * 专题Id
     */
    private int id;
    /**
     * 专题Logo地址
     */
    private String icon;
    /**
     * 专题HitLogo地址
     */
    private String iconHit;
    /**
     * 专题名称
     */
    private String name;
    /**
     * 专题类型
     */
    private int type;
    /**
     * 第三方网页
     */
    private String thirdPartUrl;

    /**
     * 跳转信息
     */
    private String jumpInfo;
    /**
     * 专题跳转信息
     */
    private String url;
    /**
     * 专题距离
     */
    private int distance;
    /**
     * 扩展信息
     */
    private String extraInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconHit() {
        return iconHit;
    }

    public void setIconHit(String iconHit) {
        this.iconHit = iconHit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThirdPartUrl() {
        return thirdPartUrl;
    }

    public void setThirdPartUrl(String thirdPartUrl) {
        this.thirdPartUrl = thirdPartUrl;
    }

    /**
     * Defaults to 0 when never set, which is the same value as a real distance of 0.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * url is separate from thirdPartUrl; the two are set and read independently.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        // Prints every field from id through url, including jumpInfo, which has no accessor in
        // this class. extraInfo is not part of the text.
        String string = "GJSpecialSubjectItem Json info : {id : " + id
                + "icon : " + icon
                + "icon_hit : " + iconHit
                + "name : " + name
                + "type : " + type
                + "thirdPartUrl : " + thirdPartUrl
                + "jumpInfo : " + jumpInfo
                + "distance : " + distance
                + "url : " + url + "}";
        return string;
    }
}
