package com.oblalor.android.camera;

import android.net.Uri;

import java.util.HashMap;

/**
 * 图片上传结果.
 */
public final class UploadResult {

	/**
	 * 请求类型.
	 */
    public Integer requestType;

    /**
     * 上传图片的uri.
     */
    public Uri imageUri;

    /**
     * 上传图片的pc code.
     */
    public String pcCode;

    /**
     * 上传请求的回调结果.
     */
    public HashMap response;
}
