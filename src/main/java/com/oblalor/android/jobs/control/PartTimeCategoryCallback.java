/*
 * Receives the part-time category response for JobsPartTimeActivity. A successful body is buffered
 * and written to jobs_part_hot_category in the private jobs_category directory. Then, only while
 * the isBack flag in the isBack_part_jobs_main_category preferences is false, the flag is set and
 * message 1 is sent to the activity's handler. A failed request sends message 2 only while that
 * flag is false, so after the first recorded success failures stay silent.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class PartTimeCategoryCallback implements HttpCompleteListener {

    final JobsPartTimeActivity activity;

    PartTimeCategoryCallback(final JobsPartTimeActivity jobsPartTimeActivity) {

        activity = jobsPartTimeActivity;
    }

    @Override
    public void onHttpComplete(final HttpTask t) {

        if (t != null && t.resultCode == 0 && t.body != null) {
            InputStream is = (InputStream) t.body;
            try {
                ByteArrayInputStream bis = StreamUtils.toByteArrayStream(is);
                if (bis.markSupported()) {
                    bis.mark(0);
                    bis.reset();

                    final String filePath = activity.appContext.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                            + "jobs_part_hot_category";
                    StreamUtils.saveToFile(bis, filePath);
                }
            } catch (Exception e) {
                // Copy or save errors are printed and do not stop the flag check below.
                e.printStackTrace();
            }

            SharedPreferences sp = activity.getSharedPreferences("isBack_part_jobs_main_category", Context.MODE_PRIVATE);
            boolean isBackAllCategory = sp.getBoolean("isBack", false);
            // Once the flag is true, later successes only rewrite the file and send no message.
            if (!isBackAllCategory) {
                sp = activity.getSharedPreferences("isBack_part_jobs_main_category", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean("isBack", !isBackAllCategory);
                // commit writes synchronously, so the flag is stored before the handler is told.
                e.commit();

                // Message 1 makes PartTimeHandler call loadCachedCategories.
                Message msg = activity.handler.obtainMessage(1, 0, 0, null);
                activity.handler.sendMessage(msg);
            }
        } else {
            SharedPreferences sp = activity.getSharedPreferences("isBack_part_jobs_main_category", Context.MODE_PRIVATE);
            boolean isBackAllCategory = sp.getBoolean("isBack", false);
            // Message 2 makes PartTimeHandler hide the grid and offer a retry.
            if (!isBackAllCategory) {
                Message msg = activity.handler.obtainMessage(2, 0, 0, null);
                activity.handler.sendMessage(msg);

                Logger.log("", "获取帖子类别失败！");
            }
        }
    }
}
