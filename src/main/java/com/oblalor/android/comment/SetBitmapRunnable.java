/*
 * Runs on the UI thread for BitmapLoadCallback: makes the callback's image view visible, then puts
 * the loaded bitmap in it.
 */
package com.oblalor.android.comment;

import android.graphics.Bitmap;
import android.view.View;

class SetBitmapRunnable implements Runnable {
    final BitmapLoadCallback holder;
    final Bitmap bitmap;
    
    SetBitmapRunnable(BitmapLoadCallback holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }
    
    public void run() {
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageBitmap(this.bitmap);
    }
}
