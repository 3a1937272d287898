/*
 * Handles the user's resume list for the post detail screen. The progress dialog is closed first;
 * then an empty list prompts the user to create a resume, a non-empty list opens the resume
 * picker, and a failed request shows an alert.
 */
package com.oblalor.android.jobs.control;

import java.io.InputStream;

import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.jobs.data.ResumeQuota;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class ResumeLoadCallback extends RequestHandler {
    final JobsPostDetailActivity activity;

    ResumeLoadCallback(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (!this.activity.isFinishing()) {
            // The progress dialog is closed before any branch, so it never stays open behind the
            // next dialog.
            this.activity.dismissProgressDialog();
            if (task.resultCode == 0) {
                ResumeQuota resumeQuota = ApiResponseParser.parseUserFromStream((InputStream) task.body);
                // A null result, null items and an empty list all count as having no resume.
                if (resumeQuota == null || resumeQuota.items == null || resumeQuota.items.size() <= 0) {
                    this.activity.showConfirmDialog("免费创建简历", "您还没有任何简历，快去创建吧！", new CreateResumeConfirmListener(this), new CreateResumeCancelListener(this));
                    return;
                } else {
                    this.activity.showResumeDialog(resumeQuota);
                    return;
                }
            }
            this.activity.showAlertDialog("提示", this.activity.getString(StringRes.resumeLoadFailed), new AlertDismissListener(this));
        }
    }
}
