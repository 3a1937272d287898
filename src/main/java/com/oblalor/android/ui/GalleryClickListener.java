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
    public final void onClick(View paramView) {
        // A null or empty subsidiaryInfo opens nothing.
        if ((this.view.subsidiaryInfo == null)
                || (this.view.subsidiaryInfo.size() <= 0)) {
            return;
        }
        Intent localIntent = new Intent(this.view.activity,
                DisplayContentImageActivity.class);
        // This is the same hand-off as for a single image. The items are cached under a new key,
        // and the viewer opens at index 0 with request code 1.
        String str = AppDataCache.creatKey();
        AppDataCache.put(str, this.view.subsidiaryInfo);
        localIntent.putExtra("key", str);
        localIntent.putExtra("imageIndex", 0);
        this.view.activity.startActivityForResult(localIntent, 1);
    }
}
