package com.oblalor.android.camera;

/**
 * 上传图片请求的回调接口.
 */
public interface UploadCallback {

    /**
     * 上传图片请求的回调.
     * 
     * @param uploadResult 请求结果
     */
    void onResult(UploadResult uploadResult);
}
