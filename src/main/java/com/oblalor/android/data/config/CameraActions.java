package com.oblalor.android.data.config;

import com.oblalor.android.data.constant.IAction;

/**
 * Intent actions of the camera screens.
 */
public final class CameraActions {
    /** 打开相机拍照并选择照片的界面 (CameraPicker) */
    public static final String actionCameraPhotoList = IAction.ACTION_GET_CAMERA_PHOTOLIST;
}
