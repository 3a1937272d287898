package com.oblalor.android.jobs.control;

import com.oblalor.android.jobs.data.JobsParser;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

/**
 * Takes the company comment reasons and shows those of the selected rating; on failure the grid
 * stays empty and a toast says so.
 */
final class CommentReasonsCallback extends RequestHandler {
    final JobsActivitySubmitCompanyComment activity;

    CommentReasonsCallback(JobsActivitySubmitCompanyComment activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        activity.dismissProgressDialog();
        if (activity.isFinishing()) {
            return;
        }
        if (task != null && task.resultCode == 0 && task.body != null) {
            activity.reasons = JobsParser.parserCompanyCommentOption((InputStream) task.body);
        }
        if (activity.reasons == null) {
            activity.toast("获取评论选项不成功！");
        }
        activity.showReasons(activity.selectedOption);
    }
}
