/*
 * Opens the image viewer when a gallery item is tapped, starting at that image, and records the
 * same seven-field event payload that BannerClickListener builds.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.garield.DisplayContentImageActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.common.ArrayJoiner;

import java.util.Vector;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final PostDetailView parent;
    final Vector images;

    ImageItemClickListener(PostDetailView parent, Vector images) {
        this.parent = parent;
        this.images = images;
    }

    @Override
    public final void onItemClick(AdapterView parent1, View view, int position, long id) {
        Intent intent = new Intent(parent.activity, DisplayContentImageActivity.class);
        // The image list is stored in AppDataCache under a fresh key, and only that key goes into
        // the intent, so the viewer must look the list up by key.
        String key = AppDataCache.creatKey();
        AppDataCache.cacheImageList(key, images);
        intent.putExtra("key", key);
        // The adapter position is used as the starting index into images.
        intent.putExtra("imageIndex", position);
        String[] params = {String.valueOf(parent.pageType), String.valueOf(parent.subType),
                parent.post.getPuid(), parent.post.getValueByName("biz_post_type"),
                DataUtils.getStatTag(parent.activity), CategoryPostListActivity.getFromName(parent.activity.source),
                NetworkUtils.getNetworkType()};
        String strParams = ArrayJoiner.join(params);
        // The event is recorded before the viewer activity is started.
        GJApplication.getEventManager().recordEvent(16, strParams);
        parent.activity.startActivity(intent);
    }
}
