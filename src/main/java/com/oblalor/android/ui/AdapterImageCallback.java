/*
 * Per-cell image-loader callback for GridAdapter. It remembers the target ImageView and posts a
 * SetBitmapRunnable on the adapter's activity, so the bitmap is set on the UI thread. Load errors
 * leave the cell unchanged.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class AdapterImageCallback implements ImageCallback {
    final GridAdapter adapter;
    final ImageView imageView;

    AdapterImageCallback(GridAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onSuccess(Bitmap bitmap, ImageRequest request) {
        this.adapter.activity
                .runOnUiThread(new SetBitmapRunnable(this, bitmap));
    }

    @Override
    public final void onError() {

    }
}
