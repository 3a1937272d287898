/*
 * Handles the reply to a category list request for FulltimeActivity. A usable reply is parsed into
 * a CategoryIndex, stored as raw JSON in a private file with its version saved in preferences, and
 * then shown. A failed request may instead hide the loading view and offer a retry through
 * FulltimeRetryClickListener, which resends with this same callback and params.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.oblalor.android.jobs.data.CategoryIndex;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

final class FulltimeCategoryLoadCallback extends RequestHandler {
    final FulltimeActivity activity;
    /**
     * These params are kept so that a retry can resend the same request.
     */
    HashMap params;
    /**
     * When true, a failed request is dropped with no dialog; when false, each failure offers a
     * retry.
     */
    private boolean retryOnFailure;

    public FulltimeCategoryLoadCallback(FulltimeActivity activity, boolean retryOnFailure, HashMap params) {
        this.activity = activity;
        this.retryOnFailure = retryOnFailure;
        this.params = params;
    }

    @Override
    public final void onTaskResult(HttpTask httpTask) {
        if (!this.activity.isFinishing()) {
            if (httpTask != null && httpTask.resultCode == 0 && httpTask.body != null) {
                InputStream inputStream = (InputStream) httpTask.body;
                try {
                    String str = StreamUtils.readString(inputStream);
                    // Rewinds the body so readBytes below gets the same content to store. A stream
                    // that cannot reset throws, and the whole reply is then dropped silently.
                    inputStream.reset();
                    if ((str != null) && (str.length() > 0)) {
                        CategoryIndex categoryIndex = new CategoryIndex(new JSONObject(str));
                        // An index with neither top nor full categories is neither stored nor
                        // shown, and the loading view is left as it was.
                        if ((categoryIndex.topCategories != null) && (categoryIndex.topCategories.size() > 0) || (categoryIndex.allCategories != null) && (categoryIndex.allCategories.size() > 0)) {
                            StreamUtils.writeToFile(StreamUtils.readBytes(inputStream), this.activity.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "jobs_full_time_category");
                            SharedPreferences.Editor editor = this.activity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE).edit();
                            editor.putString("full_time_version", categoryIndex.version);
                            editor.commit();
                            this.activity.showCategories(categoryIndex);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (!this.retryOnFailure) {
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？", new FulltimeRetryClickListener(this));
                return;
            }
            return;
        }
    }
}
