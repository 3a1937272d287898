/*
 * Handles the response of a hot-category request for the jobs fragment. On success the body is
 * buffered and written to jobs_hot_category in the private jobs_category directory. The hot
 * category is then loaded through JobCategoryLoader and bound into the fragment, which swaps the
 * loading view for the content. On failure it either stays silent or hides the loading view and
 * asks the user whether to retry.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import com.oblalor.android.jobs.JobCategoryLoader;
import com.oblalor.android.jobs.data.JobSearchInfo;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class HotCategoryCallback extends RequestHandler {

    final JobsCategoryFragment host;

    /**
     * True when the fragment already showed cached data, so a failed refresh leaves the screen as
     * it is instead of prompting.
     */
    private boolean retryOnFailure;

    public HotCategoryCallback(final JobsCategoryFragment activity, final boolean retry) {

        host = activity;
        retryOnFailure = retry;
    }

    @Override
    public void onTaskResult(final HttpTask t) {

        // The response can arrive after the activity started closing, and its views are then left
        // alone.
        if (host.activity.isFinishing()) {
            return;
        }

        if (t != null && t.resultCode == 0 && t.body != null) {
            InputStream is = (InputStream) t.body;
            try {
                ByteArrayInputStream bis = StreamUtils.toByteArrayStream(is);
                // ByteArrayInputStream always supports mark, so the file is written whenever
                // buffering succeeds.
                if (bis.markSupported()) {
                    bis.mark(0);
                    bis.reset();

                    final String filePath = host.activity.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                            + "jobs_hot_category";
                    StreamUtils.saveToFile(bis, filePath);
                }
            } catch (Exception e) {
                /* ignore */
            }

            // Runs even when saving threw; a null result keeps the loading view up with no prompt.
            JobSearchInfo hotCategory = JobCategoryLoader.loadHotCategory(host.activity);

            if (hotCategory != null) {
                host.bindHotData(hotCategory);
                host.loadingLayout.setVisibility(View.GONE);
                host.contentLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (!retryOnFailure) {
                host.loadingLayout.setVisibility(View.GONE);
                // The listener reuses this callback, whose retryOnFailure is false on this path,
                // so another failure prompts again.
                host.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？", new HotCategoryRetryListener(this));
            }
        }
    }

}
