/*
 * Handles the CommonCategoryInfo response for one key: on result code 0 with a stream body it
 * parses the JSON and, only if at least one entry came back, stores the object in
 * CategoryInfoCache's memory map and the raw JSON in the matching cache file. A response with no
 * entries leaves any earlier cached copy in place. Parsing also saves weather and notifies weather
 * listeners, even when the entries are then discarded.
 */
package com.oblalor.android.data;

import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class CategoryInfoCallback implements HttpCompleteListener {
    final CategoryKey key;
    final CategoryCallback callback;

    CategoryInfoCallback(CategoryKey key, CategoryCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        if (task.resultCode == 0 && task.body instanceof InputStream) {
            String json = StreamUtils.readToString((InputStream) task.body);
            CategoryInfo data = CategoryInfoCache.parseCategoryInfo(json);
            if (data != null && data.entries != null && data.entries.size() > 0) {
                CategoryInfoCache.memoryCache.put(CategoryInfoCache.buildCacheKey(key), data);
                try {
                    StreamUtils.writeToFile(json, new File(CategoryInfoCache.getCacheDir(),
                            CategoryInfoCache.buildCacheKey(key)).getAbsolutePath());
                } catch (IOException e) {
                    Logger.error("common", e);
                }
                Logger.info("common", "category jump entries load from network");
            }
        }

        if (callback != null) {
            CategoryCallback callback = this.callback;
        }
    }
}
