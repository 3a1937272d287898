/*
 * Holds one app shown in the treasure chest: its name, logo URL, download URL, URL type and
 * package name. These are public fields that also have getters and setters. The setters store
 * values without checks, and toString prints all five fields for logging.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

/**
 * 百宝箱中App的信息
 *
 */

public final class TreasureChestAppInfo implements Serializable {

    /**
     * app Name
     */
    public String name;
    /**
     * app Logo
     */
    public String logoUrl;
    /**
     * app 下载地址
     */
    public String downUrl;
    /**
     * url 类型
     */
    public int urlType;
    /**
     * App 的包名
     */
    public String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Each value follows its label, so an unset field prints as null.
        String string = "TreasureChest Json info :{name : " + name
                + " logoUrl : " + logoUrl
                + " downUrl : " + downUrl
                + " urlType : " + urlType
                + " packageName : " + packageName + "}";
        return string;
    }
}
