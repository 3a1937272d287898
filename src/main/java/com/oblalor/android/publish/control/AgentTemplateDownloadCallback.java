/*
 * Handles the reply to a template download for the agent posting screen. While the activity is not
 * finishing, it shows the form. If the result is valid and carries a detail value, it also saves
 * the response stream to a file in the app's private "post_acategories" directory. The file name
 * joins categoryId, subCategoryId and a fixed suffix: category 5 with sub-category 12 gives
 * "5_12_Agent_post_filter_data".
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.DetailResult;

import java.io.InputStream;

final class AgentTemplateDownloadCallback extends HttpCallback {
    final PubAgentTemplateActivity activity;

    AgentTemplateDownloadCallback(final PubAgentTemplateActivity activity,
            final Class handlerClass) {
        super(handlerClass);
        this.activity = activity;
    }

    @Override
    public final void onResult(final ApiResponse result) {
        DetailResult res = (DetailResult) result;

        // A reply that arrives while the activity is finishing is dropped, so a closing screen is
        // never touched.
        if (!activity.isFinishing()) {
            // The form is shown before the validity check, so it appears even when no file is
            // written.
            activity.showForm();
            if (res.isValid() && (res.detail != null) && (res.detail.value != null)) {
                InputStream ins = res.getStream();
                if (ins != null) {
                    try {
                        StreamUtils.writeStreamToFile(ins, activity.mContext.getDir(
                                "post_acategories", Context.MODE_PRIVATE)
                                .getAbsolutePath()
                                + File.separator + activity.categoryId + "_"
                                + activity.subCategoryId + "_Agent_post_filter_data");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return;
        }
    }
}
