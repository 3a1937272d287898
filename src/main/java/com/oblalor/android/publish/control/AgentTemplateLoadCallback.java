/*
 * Handles the reply that loads the agent posting template. On success it stores the detail on the
 * activity and parses it. It then caches the raw stream to the same per-category file that
 * AgentTemplateDownloadCallback writes, and restores the form fields. On failure it asks the user
 * whether to leave, showing the server's error message and a flag saying whether a retry may be
 * offered.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.DetailResult;

final class AgentTemplateLoadCallback extends HttpCallback {
    final PubAgentTemplateActivity activity;

    AgentTemplateLoadCallback(final PubAgentTemplateActivity activity,
                              final Class handlerClass) {
        super(handlerClass);
        this.activity = activity;
    }

    @Override
    public final void onResult(final ApiResponse result) {

        DetailResult res = (DetailResult) result;

        if (!activity.isFinishing()) {

            if (res.isSuccess()) {

                activity.templateData = res.detail;

                activity.parseTemplate(activity.templateData);
                InputStream ins = res.getStream();

                if (ins != null) {
                    try {
                        // A failed write is only printed; the template parsed just above stays in
                        // use.
                        StreamUtils.writeStreamToFile(ins, activity.mContext.getDir(
                                "post_acategories", Context.MODE_PRIVATE)
                                .getAbsolutePath()
                                + File.separator + activity.categoryId + "_"
                                + activity.subCategoryId + "_Agent_post_filter_data");

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Runs only after templateData has been set and parsed.
                activity.restoreFormFields();
            } else {
                HttpTask http = res.getTask();
                boolean canRetry = false;

                // Only result codes 1 and 3 let the prompt offer a retry; any other code keeps
                // canRetry false.
                if ((http.resultCode == 1)
                        || (http.resultCode == 3)) {
                    canRetry = true;
                }

                String msg = res.getErrorMessage();

                activity.showLeaveConfirm(msg, canRetry);
            }
        }
    }

}
