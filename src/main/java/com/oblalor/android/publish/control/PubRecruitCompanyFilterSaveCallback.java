package com.oblalor.android.publish.control;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.DetailResult;

/**
 * Only caches the company filter template; the UI is not changed.
 */
final class PubRecruitCompanyFilterSaveCallback
        extends RequestHandler {
    final PubRecruitTemplateActivity activity;
    final int filterIndex;

    PubRecruitCompanyFilterSaveCallback(PubRecruitTemplateActivity paramPubRecruitTemplateActivity, Class paramClass, int paramInt) {
        super(paramClass);
        this.activity = paramPubRecruitTemplateActivity;
        this.filterIndex = paramInt;
    }

    @Override
    public final void onProcessed(ApiResponse paramApiResponse) {
        DetailResult localDetailResult = (DetailResult) paramApiResponse;
        if (this.activity.isFinishing()) {
            return;
        }
        // An invalid result, missing detail or name, or no stream all return silently and write
        // nothing.
        if ((!localDetailResult.isValid()) || (localDetailResult.detail == null) || (localDetailResult.detail.value == null)) {
            return;
        }
        InputStream localInputStream = localDetailResult.getStream();
        if (localInputStream == null) {
            return;
        }
        try {
            // Path shared with PubRecruitCompanyFilterLoadCallback: categoryId 2 and filterIndex 1
            // give "2_1_Company_post_filter_data" in "post_acategories". Write failures are only
            // logged.
            StreamUtils.saveToFile(localInputStream, this.activity.mContext.getDir("post_acategories", 0).getAbsolutePath() + File.separator + this.activity.categoryId + "_" + this.filterIndex + "_Company_post_filter_data");
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }

}
