/*
 * Per-page fields for an image page, kept as the page view's tag by ImagePagerAdapter; data starts
 * as null.
 */
package com.oblalor.android.garield;

import android.view.View;
import android.widget.ImageView;

import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.ui.photoview.PhotoView;

final class ImageViewHolder {
    /** 图片地址 */
    String url;
    /** 图片显示区 */
    PhotoView photoView;
    /** 加载动画区 */
    View progressView;
    ImageView loadImage;
    ImageRequest data = null;
}
