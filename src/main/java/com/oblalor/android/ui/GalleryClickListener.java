/*
 * Click handler that opens the full-screen image viewer on subsidiaryInfo, always starting at the
 * first image.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.garield.DisplayContentImageActivity;

final class GalleryClickListener implements View.OnClickListener {
    final PostContentScrollView view;

    GalleryClickListener(PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty subsidiaryInfo opens nothing.
        if ((this.view.subsidiaryInfo == null)
                || (this.view.subsidiaryInfo.size() <= 0)) {
            return;
        }
        Intent intent = new Intent(this.view.activity,
                DisplayContentImageActivity.class);
        // The list is not put in the intent; it is stored in AppDataCache under a fresh key, and
        // only that key travels in the intent.
        String key = AppDataCache.creatKey();
        AppDataCache.put(key, this.view.subsidiaryInfo);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", 0);
        // Request code 1 is the same one PostContentImageClickListener uses.
        this.view.activity.startActivityForResult(intent, 1);
    }
}
