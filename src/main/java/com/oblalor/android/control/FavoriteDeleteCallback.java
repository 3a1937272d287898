/*
 * Handles the server reply to a favorites delete request. The delete counts as successful only
 * when the result code is 0, the body is an InputStream and its JSON has status 0. On success each
 * post in the keys of the selection map is removed from the favorites store and from the adapter
 * list. The map is then cleared and the list redrawn.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.FavoritesMgr;
import com.oblalor.android.data.post.GJMessagePost;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class FavoriteDeleteCallback extends RequestHandler {

    FavoriteDeleteCallback(FavoriteActivity activity, HashMap set) {
        this.activity = activity;
        this.set = set;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        boolean flag = true;

        boolean flag1 = false;
        // Any read or parse error falls through to failure, so a non-JSON body or a missing status
        // key gives the failure toast.
        if (task.resultCode == 0) {
            Object obj = task.body;
            String str;
            if (obj instanceof InputStream) {
                try {
                    str = StreamUtils.readString((InputStream) task.body);
                    JSONObject jsonobject = new JSONObject(str);
                    if (jsonobject.getInt("status") == 0) {
                        flag1 = flag;
                    } else {
                        flag1 = false;
                    }
                } catch (Exception exception) {
                    flag1 = false;
                }
            }
        }
        if (flag1) {
            activity.toast("\u5220\u9664\u6210\u529f");
            List list = activity.favoriteAdapter.getItems();
            // Only the map's keys are used, and clearing the map afterward empties the selection
            // that was passed in at construction.
            Iterator iterator = set.keySet().iterator();
            while (iterator.hasNext()) {
                GJMessagePost gjmessagepost = (GJMessagePost) iterator.next();
                FavoritesMgr.removeFavorite(gjmessagepost);
                list.remove(gjmessagepost);
            }
            set.clear();
            activity.favoriteAdapter.notifyDataSetChanged();
            activity.updateEmptyState();
        } else {
            activity.toast("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }
    }

    final FavoriteActivity activity;
    final HashMap set;

}
