/*
 * Handles a template detail response for the form on screen. On success it stores and parses the
 * template, caches the raw stream under the same file name as FilterCacheCallback, and then
 * restores the form fields. On failure it asks the activity to show a leave confirmation with the
 * server's error message. Nothing happens once the activity is finishing.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.DetailResult;

final class FilterDataCallback extends RequestHandler {
    final int filterType;
    final PubBaseTemplateActivity activity;

    FilterDataCallback(PubBaseTemplateActivity ba, Class c, int ii) {
        super(c);
        activity = ba;
        filterType = ii;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        DetailResult result = (DetailResult) response;
        if (activity.isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            // templateData must be set first, because parseTemplate receives it and the cache file
            // name reads its category id.
            activity.templateData = result.detail;
            activity.parseTemplate(activity.templateData);
            InputStream stream = result.getStream();
            if (stream != null) {
                try {
                    StreamUtils.saveToFile(stream,
                            activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + activity.templateData.getCategoryId() + "_" + filterType + "_post_filter_data");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after parsing and caching; in PubTemplateActivity this also shows the form and
            // loads last-post templates when a form layout exists.
            activity.restoreFormFields();
        } else {
            HttpTask task = result.getTask();
            boolean bool = false;
            // Only result codes 1 and 3 set the flag passed to showLeaveConfirm; every other code
            // passes false.
            if (task.resultCode == 1 || task.resultCode == 3) {
                bool = true;
            }
            String str = result.getErrorMessage();
            activity.showLeaveConfirm(str, bool);
        }
    }
}
