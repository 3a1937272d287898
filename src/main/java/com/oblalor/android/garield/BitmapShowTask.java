/*
 * Runnable that carries a bitmap and its ImageRequest so that, when run, both are handed to the
 * owning callback's activity through showPageImage.
 */
package com.oblalor.android.garield;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageRequest;

final class BitmapShowTask implements Runnable {
    final PageImageCallback parent;
    final Bitmap bitmap;
    final ImageRequest post;

    BitmapShowTask(PageImageCallback task, Bitmap bp, ImageRequest p) {
        this.parent = task;
        this.bitmap = bp;
        this.post = p;
    }

    @Override
    public final void run() {
        this.parent.activity.showPageImage(this.bitmap, this.post);
    }
}
