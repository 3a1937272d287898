package com.oblalor.android.data;

import android.widget.ImageView;

/**
 * What ImageViewUpdater puts into a view: a Bitmap or a drawable id, for the given request.
 */
final class ImageViewTarget {
    final ImageRequest request;
    final ImageView imageView;
    final Object data;

    ImageViewTarget(ImageRequest request, ImageView imageView, Object data) {
        this.request = request;
        this.imageView = imageView;
        this.data = data;
    }
}
