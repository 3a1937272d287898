/*
 * Handles the reply to a collect request for one post: it parses the JSON body and stores the
 * returned id as a favorite. It then updates the collect button and toasts success, or toasts a
 * retry-later failure.
 */
package com.oblalor.android.control;

import com.oblalor.android.StringRes;
import com.oblalor.android.data.FavoritesMgr;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class CollectResultListener extends RequestHandler {

    final GJMessagePost post;

    final BaseDetailActivity activity;

    CollectResultListener(BaseDetailActivity activity, GJMessagePost post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onTaskResult(HttpTask task) {
        if (activity.isFinishing()) {
            return;
        }
        boolean success = false;
        // Any other result code or body type skips parsing and ends in the failure toast.
        if (task.resultCode == 0
                && task.body instanceof InputStream) {
            String str;
            try {
                str = StreamUtils.readString((InputStream) task.body);
                JSONObject json = new JSONObject(str);
                // Status 0 is success, and its "data" string is the favorite id passed to
                // FavoritesMgr.addFavorite.
                success = (json.getInt("status") == 0);
                if (success) {
                    String fid = json.getString("data");
                    FavoritesMgr.addFavorite(post, fid);
                }
            } catch (Exception e) {
                // A read or JSON error turns success back to false, and so does an error thrown by
                // addFavorite after status 0.
                success = false;
            }
        }
        if (success) {
            activity.updateCollectButton();
            activity.toast(activity.getString(StringRes.collect_success));
        } else {
            activity.toast("收藏失败，请稍后重试");
        }
    }

}
