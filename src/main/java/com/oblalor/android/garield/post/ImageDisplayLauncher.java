/*
 * Starts DisplayContentImageActivity for a set of images, passing the larger objects through
 * AppDataCache rather than the intent. The URL vector and the post are each saved under a fresh
 * creatKey key, and only the index, count and the two keys go into the extras.
 */
package com.oblalor.android.garield.post;

import android.content.Context;
import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.extension.ImageLauncher;
import com.oblalor.android.garield.DisplayContentImageActivity;

import java.util.Vector;

public class ImageDisplayLauncher extends ImageLauncher {
    @Override
    public final void launch(Context context, int imageIndex, int imageCount, Vector imageUrls, GJMessagePost post) {
        // A null context falls back to the application instance so the launch can still proceed.
        if (context == null) {
            context = GJApplication.getInstance();
        }

        Intent intent = new Intent(context, DisplayContentImageActivity.class);
        intent.putExtra("image_index", imageIndex);
        intent.putExtra("image_count", imageCount);

        String key = AppDataCache.creatKey();
        AppDataCache.saveObject(key, imageUrls);
        intent.putExtra("key", key);
        String postKey = AppDataCache.creatKey();
        AppDataCache.saveObject(postKey, post);
        intent.putExtra("post_key", postKey);

        start(context, intent);

    }
}
