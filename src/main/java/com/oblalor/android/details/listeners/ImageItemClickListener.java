/*
 * Opens the post's images at the tapped position. Each tap first logs event 16 with a comma-joined
 * record of category, subcategory, puid, biz_post_type, stat tag, source name and network type. A
 * global flag then picks the viewer: either a dedicated activity that looks up the image vector by
 * a cache key, or the image viewer module fetched from the module manager.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.garield.DisplayContentImageActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.module.ImageViewerModule;
import com.oblalor.android.module.ModuleManager;
import com.oblalor.android.common.ArrayJoiner;

import java.util.Vector;

// 点击图片
final class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final PostDetailRenderer host;
    final Vector images;

    ImageItemClickListener(final PostDetailRenderer postDetailRenderer, final Vector images) {
        this.host = postDetailRenderer;
        this.images = images;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        String statParams = ArrayJoiner.join(String.valueOf(this.host.category), String.valueOf(this.host.subCategory), this.host.post
                .getPuid(), this.host.post.getValueByName("biz_post_type"), DataUtils.getStatTag(this.host.activity), CategoryPostListActivity
                .getFromName(this.host.activity.source), NetworkUtils.getNetworkType());
        GJApplication.getEventManager().trackEvent(16, statParams);
        if (GJApplication.useContentImageActivity) {
            Intent intent = new Intent(this.host.activity, DisplayContentImageActivity.class);
            // The vector is stored in AppDataCache under a fresh key, and only the key goes into
            // the intent, so the receiving screen reads the images from that cache.
            String dataKey = AppDataCache.creatKey();
            AppDataCache.putData(dataKey, this.images);
            intent.putExtra("key", dataKey);
            intent.putExtra("imageIndex", position);
            this.host.activity.startActivity(intent);
        } else {
            ((ImageViewerModule) ModuleManager.getInstance().getModule(2)).openImages(this.host.activity, position, 0, this.images, this.host.post);
        }
    }
}
