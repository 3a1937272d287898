/*
 * Holds the treasure chest request result: a version, a status code with error message and detail,
 * a dataConfig vector and a chestItems vector. All fields are public and only some have accessors.
 * toString prints only the version, status and error fields, leaving out both vectors.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.Vector;

/**
 * 百宝箱的数据信息
 *
 */
public final class TreasureChestInfo implements Serializable {

    /**
     * A fixed id keeps a saved instance readable after recompiling, provided the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 7426826527819226595L;

    /**
     * 接口版本
     */
    public String dataVersion;
    /**
     * 返回的状态码
     */
    public int status;
    /**
     * 错误信息
     */
    public String errMessage;
    /**
     * 错误详细信息
     */
    public String errDetail;
    public Vector dataConfig;
    /**
     * 百宝箱中的工具
     */
    public Vector chestItems;

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }

    public Vector getDataConfig() {
        return dataConfig;
    }

    /**
     * Keeps the caller's vector itself, so later changes the caller makes to it show here.
     */
    public void setDataConfig(Vector dataConfig) {
        this.dataConfig = dataConfig;
    }

    public Vector getChestItems() {
        return chestItems;
    }

    /**
     * Keeps the caller's vector itself rather than a copy.
     */
    public void setChestItems(Vector chestItems) {
        this.chestItems = chestItems;
    }

    @Override
    public String toString() {
        String string = "TreasureChest Json info : {dataVersion : " + dataVersion
                + "status : " + status
                + "errMessage : " + errMessage
                + "errDetail : " + errDetail + "}";
        return string;
    }

}
