/*
 * Handles a company filter template download for PubRecruitTemplateActivity and ignores replies
 * once the activity is finishing. On success it stores and parses the template, caches the raw
 * stream in a file named from the category id and filterIndex, and restores the form fields. On
 * failure it shows a prompt with the error message and a retry flag.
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

final class PubRecruitCompanyFilterLoadCallback
        extends RequestHandler {
    final PubRecruitTemplateActivity activity;
    final int filterIndex;

    PubRecruitCompanyFilterLoadCallback(PubRecruitTemplateActivity activity, Class handlerClass, int filterIndex) {
        super(handlerClass);
        this.activity = activity;
        this.filterIndex = filterIndex;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        boolean flag = false;
        DetailResult result = (DetailResult) response;
        if (activity.isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            activity.templateData = result.detail;
            // Parsing comes before caching and restoreFormFields, so the form is restored against
            // the freshly parsed template.
            activity.parseTemplate(activity.templateData);
            InputStream stream = result.getStream();
            if (stream != null) {
                try {
                    // With categoryId 2 and filterIndex 1 the file is 2_1_Company_post_filter_data
                    // in the private post_acategories dir, the same name
                    // PubRecruitCompanyFilterSaveCallback writes; a failed write is only logged.
                    StreamUtils.saveToFile(stream, activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + activity.categoryId + "_" + filterIndex + "_Company_post_filter_data");
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
            activity.restoreFormFields();
        } else {
            HttpTask task = result.getTask();
            // Result codes 1 and 3 set the retry flag; every other code passes false.
            if (task.resultCode == 1) {
                flag = true;
            }
            if (task.resultCode == 3) {
                flag = true;
            }
            String str = result.getErrorMessage();
            activity.showPromptDialog(str, flag);
        }
    }

}
