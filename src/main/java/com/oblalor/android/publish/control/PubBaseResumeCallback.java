/*
 * Handles the reply to a publish-info request for PubBaseTemplateActivity and does nothing once
 * that activity is finishing. On success it stores the returned info on the activity, caches the
 * raw response stream in a private file whose name ends in the category id, and then asks the
 * activity to load its templates. On failure it shows the load-failed dialog with the error
 * message and a flag that is true only for result codes 1 and 3.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.PublishInfoResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class PubBaseResumeCallback
        extends RequestHandler {
    final PubBaseTemplateActivity activity;

    PubBaseResumeCallback(PubBaseTemplateActivity activity, Class handlerClass) {
        super(handlerClass);
        this.activity = activity;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        PublishInfoResult result = (PublishInfoResult) response;
        if (activity.isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            // categoryInfo must be assigned before the save below, because the cache file name is
            // built from its categoryId.
            activity.categoryInfo = result.info;
            InputStream stream = result.getStream();
            if (stream != null) {
                try {
                    // The cache file is "post_resume_data" followed by publishInfo.info, in the
                    // private "post_acategories" dir. A failed write is only logged;
                    // loadTemplates still runs.
                    StreamUtils.saveToFile(stream, activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + activity.categoryInfo.categoryId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            activity.loadTemplates();
        } else {
            HttpTask task = result.getTask();
            boolean flag = false;
            // Result codes 1 and 3 both set the flag passed to showLoadFailedDialog; any other
            // code, such as 2, passes false.
            if (task.resultCode == 1) {
                flag = true;
            }
            if (task.resultCode == 3) {
                flag = true;
            }
            String str = result.getErrorMessage();
            activity.showLoadFailedDialog(str, flag);
        }
    }

}
