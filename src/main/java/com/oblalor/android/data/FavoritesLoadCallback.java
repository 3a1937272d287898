/*
 * Applies the server's favorites list for one user to FavoritesMgr's shared map. The whole list is
 * read first into a new map keyed by puid, and the shared map is replaced, not merged, only if
 * reading succeeds, the list is non-empty and the same user is still logged in, so a reply for a
 * user who has since logged out or switched is dropped.
 */
package com.oblalor.android.data;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.login.LoginManager;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class FavoritesLoadCallback implements HttpCompleteListener {
    final String userId;

    FavoritesLoadCallback(String userId) {
        this.userId = userId;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        if (task.body instanceof InputStream) {
            String json = StreamUtils.readToString((InputStream) task.body);
            String puid, favorite_id;
            try {
                JSONArray array = new JSONObject(json).optJSONArray("data");
                if (array != null && array.length() > 0) {
                    HashMap map = new HashMap();
                    for (int i = 0, length = array.length(); i < length; i++) {
                        // A missing puid or favorite_id throws, and the whole reply is ignored,
                        // leaving the old favorites in place.
                        JSONObject item = array.getJSONObject(i);
                        puid = item.getString("puid");
                        favorite_id = item.getString("favorite_id");
                        // A repeated puid keeps the last favorite_id.
                        map.put(puid, new FavoriteEntry(puid, favorite_id));
                    }

                    GJApplication.getInstance();
                    if (userId.equals(LoginManager.getUserId())) {
                        FavoritesMgr.favorites.clear();
                        FavoritesMgr.favorites.putAll(map);
                        FavoritesMgr.loaded = true;
                    }
                }
            } catch (Exception e) {}
        }
    }
}
