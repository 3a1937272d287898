/*
 * Opens the image viewer at one image of a post. The image Vector is put in AppDataCache under a
 * new key, and the key and start index go in the intent; request code 2 routes the result to
 * PostDetailActivity.onActivityResult.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.garield.DisplayContentImageActivity;

import java.util.Vector;

final class ImageClickListener implements View.OnClickListener {
    final PostDetailRenderer owner;
    final Vector images;
    final int index;

    ImageClickListener(PostDetailRenderer renderer, Vector images, int index) {
        this.owner = renderer;
        this.images = images;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.activity, DisplayContentImageActivity.class);

        String key = AppDataCache.creatKey();
        AppDataCache.put(key, images);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", index);
        owner.activity.startActivityForResult(intent, 2);
    }
}
