/*
 * Also holds the page's image URL and, once it is known, its load request.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.ImageView;

import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.ui.photoview.PhotoView;

/**
 * 图片页内的各种View对象，以tag保存在页面View上
 */
final class ImagePageHolder
{
    String url;

    ImageView thumbnail;

    // 大图
    PhotoView photoView;

    // 等待圈
    View loadingView;

    ImageRequest imageInfo = null;
}
