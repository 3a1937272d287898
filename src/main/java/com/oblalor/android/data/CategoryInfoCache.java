/*
 * Serves category entry menus for a city and category from three levels: an in-memory map, then
 * one JSON file per key in a private app directory, then the CommonCategoryInfo API. A memory hit
 * returns at once. A file hit is parsed, kept in memory and refreshed in the background with its
 * stored version. A miss returns null and only starts a request. CategoryInfoCallback completes
 * that request and fills both the map and the file under the same buildCacheKey string, and
 * parsing saves weather and notifies weather listeners as a side effect.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.LinkItem;
import com.oblalor.android.data.datamodel.MenuItem;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryInfoCache {
    /**
     * Maps a cache key string to its parsed CategoryInfo; CategoryInfoCallback also writes into it
     * from network results.
     */
    static HashMap memoryCache = new HashMap();

    /**
     * Returns whatever is cached now, or null, without waiting; a request is queued on every path
     * except a memory hit.
     */
    public static CategoryInfo loadCategoryInfo(final CategoryKey key, CategoryCallback callback) {
        final String cacheKey = buildCacheKey(key);
        CategoryInfo data = null;
        if (memoryCache.containsKey(cacheKey)) {
            Logger.info("common", "category jump entries load from cache");
            data = (CategoryInfo) memoryCache.get(cacheKey);
        } else {
            try {
                // A missing file throws FileNotFoundException, which is swallowed so control falls
                // through to a fresh request below.
                File file = new File(getCacheDir(), cacheKey);
                String json = StreamUtils.readToString(new FileInputStream(file));
                if (!TextUtils.isEmpty(json)) {
                    data = parseCategoryInfo(json);
                    if (data != null) {
                        memoryCache.put(cacheKey, data);
                        // Refreshes in the background, sending the cached title as the version,
                        // while the file copy is returned immediately.
                        requestCategoryInfo(key, data.title, null);
                        Logger.info("common", "category jump entries load from file");
                    }
                }
            } catch (FileNotFoundException e) {}

            // Reached on a missing file, an empty file or a failed parse, and sends an empty
            // version.
            if (data == null) {
                requestCategoryInfo(key, null, null);
            }
        }

        return data;
    }

    /**
     * Sends only the city and category ids; subCategoryId is part of the cache key but is not
     * sent.
     */
    private static void requestCategoryInfo(CategoryKey key, String version,
            CategoryCallback callback) {
        ParamTask task = new ParamTask();
        task.apiPath = "CommonCategoryInfo";
        task.putParam("cityId", String.valueOf(key.cityId));
        task.putParam("categoryId", String.valueOf(key.categoryId));
        task.putParam("version", version == null ? "" : version);
        task.listener = new CategoryInfoCallback(key, callback);
        RequestQueue.getInstance().enqueue(task);
    }

    static File getCacheDir() {
        File cacheDir = GJApplication.getInstance().getDir("category_info", Context.MODE_PRIVATE);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    static String buildCacheKey(CategoryKey key) {
        // cityId 12, categoryId 0 and subCategoryId 0 give "12-0-0", used both as the map key and
        // the file name.
        return String.format("%s-%s-%s", key.cityId, key.categoryId, key.subCategoryId);
    }

    /**
     * Any failure yields null: invalid JSON throws, and a response without a data object makes
     * data.has throw; entries stays unset when info is missing or empty.
     */
    static CategoryInfo parseCategoryInfo(final String json) {
        CategoryInfo result = new CategoryInfo();
        try {
            // save weather info to local files
            ArrayList weather = WeatherMgr.saveWeather(json);
            // notify listeners on weather load finished
            WeatherMgr.notifyListeners(weather);

            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            if (data.has("category")) {
                data = data.optJSONObject("category");
            }

            // The version string is kept in title and sent back as the version on the next
            // refresh.
            result.title = data.optString("version");
            JSONArray array = data.optJSONArray("info");
            if (array != null && array.length() > 0) {
                result.entries = new ArrayList();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // A non-object element gives null here and the next read throws, failing the
                    // whole parse.
                    JSONObject item = array.optJSONObject(i);
                    MenuItem category = new MenuItem();
                    category.id = item.optString("id");
                    category.url = item.optString("icon");
                    category.name = item.optString("title");
                    category.type = item.optInt("mode");
                    category.icon = item.optString("ext");
                    JSONArray list = item.optJSONArray("itemList");
                    if (list != null && list.length() > 0) {
                        category.children = new ArrayList();
                        int count = list.length();
                        for (int j = 0; j < count; j++) {
                            JSONObject obj = list.optJSONObject(j);
                            LinkItem entry = new LinkItem();
                            entry.title = obj.optString("id");
                            entry.text = obj.optString("imgUrl");
                            entry.url = obj.optString("title");
                            entry.type = obj.optInt("jumpType");
                            entry.extra = obj.optJSONObject("dataParams");
                            category.children.add(entry);
                        }
                    }

                    result.entries.add(category);
                }
            }
        } catch (Exception e) {
            result = null;
            Logger.error("common", e);
        }
        return result;
    }
}
