/*
 * Handles the result of the job category download for JobsListFragment. On success it copies the
 * response body into memory, writes it to a private cache file, records in shared preferences
 * whether the write succeeded, and then has the fragment apply the loaded category. On failure it
 * hides the loading layout and offers a retry, which goes through CategoryRetryClickListener.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class CategoryLoadCallback extends RequestHandler {
    final JobsListFragment fragment;

    CategoryLoadCallback(JobsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        super.onHttpComplete(task);
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // Nothing is touched once the activity is finishing, so a closing screen gets neither a
        // dialog nor a file write.
        if (!this.fragment.activity.isFinishing()) {
            // A null task, a nonzero result code and a missing body are all treated as failure.
            if (task == null || task.resultCode != 0 || task.body == null) {
                this.fragment.loadingLayout.setVisibility(View.GONE);
                this.fragment.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？", new CategoryRetryClickListener(this));
                return;
            }
            InputStream stream = (InputStream) task.body;
            boolean saveFailed = false;
            // Cache the downloaded category data in the app's private directory.
            try {
                // The whole body is read into a byte stream first, so the cache write works from
                // an in-memory copy and not from the network stream.
                ByteArrayInputStream byteStream = StreamUtils.toByteArrayStream(stream);
                if (byteStream.markSupported()) {
                    byteStream.mark(0);
                    byteStream.reset();
                    StreamUtils.writeToFile(byteStream, this.fragment.activity.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "jobs_full_category");
                }
            } catch (Exception e) {
                saveFailed = true;
            }
            // The flag is set only when the cache write did not fail; the category is still
            // reloaded.
            SharedPreferences.Editor editor = this.fragment.activity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isBack", !saveFailed);
            // commit writes synchronously, so the flag is stored before applyLoadedCategory runs.
            editor.commit();
            JobsListFragment.applyLoadedCategory(this.fragment);
        }
    }
}
