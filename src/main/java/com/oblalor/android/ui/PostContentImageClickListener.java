/*
 * Click handler for one post image: it records the index on the view and opens the image viewer at
 * that index over the full image list.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.garield.DisplayContentImageActivity;

import java.util.Vector;

final class PostContentImageClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final int index;
    final Vector images;

    PostContentImageClickListener(PostContentScrollView postContentScrollView,
            int index, Vector images) {
        this.view = postContentScrollView;
        this.index = index;
        this.images = images;
    }

    @Override
    public final void onClick(View v) {
        this.view.pendingImageIndex = this.index;
        Intent intent = new Intent(this.view.activity,
                DisplayContentImageActivity.class);
        String key = AppDataCache.creatKey();
        // As in GalleryClickListener, the list goes into AppDataCache under a fresh key and only
        // the key travels in the intent.
        AppDataCache.put(key, this.images);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", this.index);
        this.view.activity.startActivityForResult(intent, 1);
    }
}
