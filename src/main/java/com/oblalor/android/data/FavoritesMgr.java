/*
 * Keeps the current user's favorite posts in an in-memory map keyed by a post key, so isFavorite
 * and getFavoriteId answer without a request. loadFavorites queues a fetch whose callback replaces
 * the whole map; addFavorite and removeFavorite edit only the local map, and clear empties it and
 * resets loaded.
 */
package com.oblalor.android.data;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;

import java.util.HashMap;

public final class FavoritesMgr {
    /**
     * Set by FavoritesLoadCallback after a successful replace and reset by clear; volatile so
     * other threads see the change.
     */
    static volatile boolean loaded;
    static HashMap favorites = new HashMap();

    public static void loadFavorites(final boolean forceReload) {
        GJApplication.getInstance();
        String userId = LoginManager.getUserId();
        // With no logged-in user no request is made and the map is left as is.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        ParamTask task = new ParamTask();
        task.apiPath = "UserFavorites";
        task.putParam("ucenterUserID", userId);
        task.putParam("allPuid", "1");
        task.listener = new FavoritesLoadCallback(userId);
        RequestQueue.getInstance().enqueue(task);
    }

    public static boolean isFavorite(GJMessagePost post) {
        return favorites.containsKey(getPostKey(post));
    }

    public static void addFavorite(GJMessagePost post, String favoriteId) {
        String key = getPostKey(post);
        favorites.put(key, new FavoriteEntry(key, favoriteId));
    }

    public static void removeFavorite(GJMessagePost post) {
        favorites.remove(getPostKey(post));
    }

    public static String getFavoriteId(GJMessagePost post) {
        FavoriteEntry entry = (FavoriteEntry) favorites.get(getPostKey(post));
        return entry != null ? entry.favoriteId : null;
    }

    public static void clear() {
        favorites.clear();
        loaded = false;
    }

    public static String getPostKey(GJMessagePost post) {
        System.out.println("puid: " + post.getValueByName("puid") + ", store_puid: " + post.getValueByName("store_puid"));
        int categoryId = post.getCategoryId();
        // Posts in categories 4 and 5 are keyed by store_puid and all others by puid, so every map
        // operation goes through this method to stay consistent.
        if (categoryId == 5 || categoryId == 4) {
            return post.getValueByName("store_puid");
        } else {
            return post.getValueByName("puid");
        }
    }
}
