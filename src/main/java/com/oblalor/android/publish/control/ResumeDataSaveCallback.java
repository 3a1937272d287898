/*
 * Caches a publish-info response in the private "post_acategories" directory, then proceeds to
 * load last-post templates. The file name has no separator before the category id, so category 7
 * gives "post_resume_data7". The write is skipped for an invalid response, missing info or a null
 * stream, and IO errors are only logged.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.PublishInfoResult;

final class ResumeDataSaveCallback extends RequestHandler {
    final PubBaseTemplateActivity activity;

    ResumeDataSaveCallback(PubBaseTemplateActivity ba, Class c) {
        super(c);
        activity = ba;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        PublishInfoResult result = (PublishInfoResult) response;
        if (activity.isFinishing()) {
            return;
        }
        if ((result.isValid()) && (result.info != null)) {
            InputStream stream = result.getStream();
            if (stream != null) {
                try {
                    StreamUtils.saveToFile(stream,
                            activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + result.info.categoryId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This call sits outside the validity check, so the next load runs even when nothing was
        // cached.
        activity.loadLastPostTemplates();
    }
}
