/*
 * Receives the result of an image load and hands the bitmap to the UI thread through
 * SetBitmapRunnable, which shows it in the stored ImageView; a failed load leaves the view
 * untouched.
 */
package com.oblalor.android.comment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

class BitmapLoadCallback implements ImageCallback {
    final ImageView imageView;
    final CommentDetailActivity activity;
    
    BitmapLoadCallback(CommentDetailActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }
    
    public void onError() {
    }

    public void onSuccess(Bitmap bitmap, ImageRequest request) {
        this.activity.runOnUiThread(new SetBitmapRunnable(this, bitmap));
    }
}
