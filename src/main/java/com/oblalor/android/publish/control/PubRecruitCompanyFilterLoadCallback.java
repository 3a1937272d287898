package com.oblalor.android.publish.control;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.response.DetailResult;

/**
 * Loads the company filter template, applies it, caches it, then restores the form.
 */
final class PubRecruitCompanyFilterLoadCallback
        extends RequestHandler {
    final PubRecruitTemplateActivity activity;
    final int filterIndex;

    PubRecruitCompanyFilterLoadCallback(PubRecruitTemplateActivity paramPubRecruitTemplateActivity, Class paramClass, int paramInt) {
        super(paramClass);
        this.activity = paramPubRecruitTemplateActivity;
        this.filterIndex = paramInt;
    }

    @Override
    public final void onProcessed(ApiResponse paramApiResponse) {
        boolean flag = false;
        DetailResult localDetailResult = (DetailResult) paramApiResponse;
        if (activity.isFinishing()) {
            return;
        }
        if (localDetailResult.isSuccess()) {
            activity.templateData = localDetailResult.detail;
            // The template is parsed before caching. restoreFormFields runs last whether or not
            // the cache write worked.
            activity.parseTemplate(activity.templateData);
            InputStream localInputStream = localDetailResult.getStream();
            if (localInputStream != null) {
                try {
                    // Same file as PubRecruitCompanyFilterSaveCallback; whichever response arrives
                    // later overwrites it.
                    StreamUtils.saveToFile(localInputStream, activity.mContext.getDir("post_acategories", 0).getAbsolutePath() + File.separator + activity.categoryId + "_" + filterIndex + "_Company_post_filter_data");
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();

                }
            }
            activity.restoreFormFields();
        } else {
            HttpTask localHttpTask = localDetailResult.getTask();
            // Codes 1 and 3 (connection error, timeout) set the flag passed to showPromptDialog.
            if (localHttpTask.resultCode == 1) {
                flag = true;
            }
            if (localHttpTask.resultCode == 3) {
                flag = true;
            }
            String str = localDetailResult.getErrorMessage();
            activity.showPromptDialog(str, flag);
        }
    }

}
