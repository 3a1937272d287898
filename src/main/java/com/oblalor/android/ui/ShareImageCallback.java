/*
 * Image loader callback that stores a downloaded bitmap as the owning ShareHelper's share image.
 * Errors are ignored, which leaves the image null so ShareItemClickListener can supply its
 * default.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class ShareImageCallback implements ImageCallback {

    final ShareHelper owner;

    ShareImageCallback(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Bitmap bitmap, ImageRequest request) {
        owner.shareImage = bitmap;
    }

    @Override
    public void onError() {
    }
}
