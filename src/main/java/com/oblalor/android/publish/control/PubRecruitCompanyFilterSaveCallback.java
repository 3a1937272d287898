/*
 * Refreshes the cached company filter file after a request by writing the response stream to the
 * same path the load callback uses. It writes only when the activity is not finishing and the
 * result is valid with a non-null detail value. It changes no activity state and shows nothing on
 * failure.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.DetailResult;

final class PubRecruitCompanyFilterSaveCallback
        extends RequestHandler {
    final PubRecruitTemplateActivity activity;
    final int filterIndex;

    PubRecruitCompanyFilterSaveCallback(PubRecruitTemplateActivity activity, Class handlerClass, int filterIndex) {
        super(handlerClass);
        this.activity = activity;
        this.filterIndex = filterIndex;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        DetailResult result = (DetailResult) response;
        if (this.activity.isFinishing()) {
            return;
        }
        // An invalid result or one without detail.value is skipped, which leaves any existing
        // cache file as it was.
        if ((!result.isValid()) || (result.detail == null) || (result.detail.value == null)) {
            return;
        }
        InputStream stream = result.getStream();
        if (stream == null) {
            return;
        }
        try {
            StreamUtils.saveToFile(stream, this.activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + this.activity.categoryId + "_" + this.filterIndex + "_Company_post_filter_data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
