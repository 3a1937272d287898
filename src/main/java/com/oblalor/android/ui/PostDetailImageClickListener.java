/*
 * Opens the full-screen image viewer at the tapped image. The image list is passed through
 * AppDataCache under a fresh key rather than inside the intent, so only the key and the index are
 * sent.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.garield.DisplayContentImageActivity;

import java.util.Vector;

final class PostDetailImageClickListener implements View.OnClickListener {
    final Vector images;

    final int imageIndex;

    final PostDetailView holder;

    PostDetailImageClickListener(final PostDetailView holder, final Vector images, final int imageIndex) {
        this.holder = holder;
        this.images = images;
        this.imageIndex = imageIndex;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.holder.activity, DisplayContentImageActivity.class);
        final String key = AppDataCache.creatKey();
        AppDataCache.putObject(key, this.images);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", this.imageIndex);
        // Request code 2 identifies the viewer's result, which BackClickListener fills with the
        // last shown index under "extra_last_shown_image_index".
        this.holder.activity.startActivityForResult(intent, 2);
    }
}
