/*
 * Holds the result of the special subject request: a version, a status code with error text and
 * detail, and a vector in dataConfig. All fields are public, and the setters and getters cover
 * only some of them.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.Vector;

/**
 * 专题接口返回结果信息
 *
 */
public final class SpecialSubjectInfo implements Serializable {
    /**
     * A fixed id keeps saved instances readable after recompiling, as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 3703955306685147322L;

    /**
     * 接口版本号
     */
    public String dataVersion;
    /**
     * 接口错误状态码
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
    /**
     * 具体的配置信息
     */
    public Vector dataConfig;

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
     * Keeps the caller's vector itself rather than a copy.
     */
    public void setDataConfig(Vector dataConfig) {
        this.dataConfig = dataConfig;
    }

    @Override
    public String toString() {
        // Lists all five fields on one line for logging, with dataConfig printed through its
        // elements' toString.
        String string = "GJSpecialSubject Json info : {dataVersion : " + dataVersion
                + " dataConfig [" + dataConfig
                + "status : " + status
                + "errMessage : " + errMessage
                + "errDetail : " + errDetail + "}";
        return string;
    }

}
