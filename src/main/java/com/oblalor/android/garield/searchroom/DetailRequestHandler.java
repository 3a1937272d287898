/*
 * Handles the response of a post detail request. It parses the body into a post list, stores the
 * first post under a fresh key, opens the post detail screen with that key and dismisses the
 * progress dialog. A failed request, an unparsed body or an empty list instead posts a
 * LoadFailRunnable to the UI thread.
 */
package com.oblalor.android.garield.searchroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

import java.io.InputStream;

class DetailRequestHandler implements HttpCompleteListener {

    final Context context;
    final ResponseDetailActivity activity;

    DetailRequestHandler(ResponseDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        boolean success = task.resultCode == 0;
        if (success) {
            PostListResult result = ApiResponseParser.parsePostFromStream((InputStream) task.body);
            // success is reused so that an HTTP failure and an empty or missing result both fall
            // through to the single failure branch below.
            success = result != null && !result.posts.isEmpty();
            if (success) {
                GJMessagePost post = result.posts.get(0);
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("from", false);
                String key = DataUtils.creatKey();
                DataUtils.putPost(key, post);
                intent.putExtra("extra_post", key);
                context.startActivity(intent);
                activity.dismissProgressDialog();
            }
        }
        // The failure runnable is posted only when the context is an Activity, since runOnUiThread
        // belongs to Activity; with any other context, a failure shows nothing.
        if (!success && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new LoadFailRunnable(this));
        }
    }

}
