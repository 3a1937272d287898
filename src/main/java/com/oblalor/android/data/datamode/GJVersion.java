/*
 * Deprecated abstract holder of a single version id string that implements Serialized with empty
 * readObject and writeObject, so streaming an instance reads and writes no bytes.
 */
package com.oblalor.android.data.datamode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取城市版本数据模型类
 *  
 */
@Deprecated
public abstract class GJVersion implements Serialized {

    /**
     * <br>
     * 区域数据版本
     */
    private String versionId;

    /***
     * 构造函数 初始化各变量
     *
     * @param versionId
     */
    public GJVersion(String versionId) {
        this.versionId = versionId;
    }

    public GJVersion() {

    }

    /***
     * 获取版本ID
     *
     * @return
     */
    public String getVersionId() {
        return versionId;
    }

    /***
     * 设置版本ID
     *
     * @param versionId
     */
    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Reads nothing; versionId keeps whatever value it had before the call.
     */
    @Override
    public void readObject(DataInputStream is) throws IOException {

    }

    @Override
    public void writeObject(DataOutputStream os) throws IOException {

    }
}
