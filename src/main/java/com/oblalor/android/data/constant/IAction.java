package com.oblalor.android.data.constant;

import android.provider.MediaStore;

import com.oblalor.android.AppSettings;

/**
 * 动作常量 <br>
 * 私有
 */
public interface IAction extends IActionLib {
    /**
     * 关于页面
     */
    public static final String ACTIONT_ABOUT_ACTIVITY = "com.oblalor.android.jobs.activity.ACTION_ABOUT_ACTIVITY";
    /**
     * 招聘详情页面
     */
    public static final String ACTIONT_JOBS_CONTENT_HTML5_ACTIVITY = "com.oblalor.android.jobs.control.ACTION_JOBS_CONTENT_HTML5_ACTIVITY";

    /**
     * 获取相机图片
     */
    public static final String ACTION_GET_CAMERA_PHOTO = MediaStore.ACTION_IMAGE_CAPTURE;
    /**
     * 获取摄像头图片
     */
    public static final String ACTION_GET_CAMERA_PHOTOLIST = AppSettings.PACKAGE_NAME + ".intent.ACTION_GET_GANJILIFECAMERA_PHOTOLIST";
    /**
     * 招聘相机图片列表
     */
    public static final String ACTION_GET_JOBCAMERA_PHOTOLIST = AppSettings.PACKAGE_NAME + ".intent.ACTION_GET_JOBCAMERA_PHOTOLIST";

    /**
     * Built from a fixed "com.oblalor.android" prefix, not from AppSettings.PACKAGE_NAME, so this
     * action string stays the same whatever the package name is.
     */
    public static final String ACTION_RSS_NEW_MSG_TOTAL_NUM = "com.oblalor.android.intent.action.RSS_NEW_MSG_TOTAL_NUM";
    /**
     * 主页面
     */
    public static final String ACTION_MAIN_ACTIVITY = AppSettings.PACKAGE_NAME + ".control.ACTION_MAIN_ACTIVITY";

    /**
     * Same string as Intent.CATEGORY_DEFAULT, the category that implicit intents passed to
     * startActivity must match.
     */
    public static final String CATEGORY_DEFAULT = "android.intent.category.DEFAULT";

}
