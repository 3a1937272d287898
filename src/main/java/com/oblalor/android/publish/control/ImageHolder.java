/*
 * Holds the image view of one row for reuse, together with the full image activity.
 */
package com.oblalor.android.publish.control;

import android.widget.ImageView;

final class ImageHolder {
    ImageView imageView;
    final FullImageActivity activity;
    
    ImageHolder(final FullImageActivity activity) {
        this.activity = activity;
    }
}
