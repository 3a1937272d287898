/*
 * Handles the server's answer to the comment-authority check for a company on the comment list
 * screen. After dismissing the progress dialog, it reads the JSON reply and branches on Code. Code
 * 0 opens the comment form for the same company, -3 offers a retry through
 * CompanyCommentAuthRetryClickListener, and any other code shows the server's Message in an alert.
 * A failed task and a null body both give a fixed failure toast.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class CompanyCommentAuthCallback extends RequestHandler {
    final JobsActivityCompanyCommentList activity;

    CompanyCommentAuthCallback(JobsActivityCompanyCommentList jobsActivityCompanyCommentList) {
        super();
        this.activity = jobsActivityCompanyCommentList;
    }

    @Override
    public final void onTaskResult(HttpTask httpTask) {
        this.activity.dismissProgressDialog();
        // Nothing is shown once the list screen is finishing.
        if (!this.activity.isFinishing()) {
            if (httpTask != null && httpTask.resultCode == 0) {
                InputStream inputstream = (InputStream) httpTask.body;
                if (inputstream == null) {
                    activity.toast("获取评论授权信息不成功！");
                } else {
                    String content = StreamUtils.readString(inputstream);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonobject = new JSONObject(content);
                            if (!jsonobject.isNull("Code")) {
                                int code = jsonobject.getInt("Code");
                                String message = jsonobject.getString("Message");
                                // Message is read before the switch, so a reply that has Code but
                                // no Message throws and is caught below, and no dialog appears.
                                switch (code) {
                                    case -3:
                                        // Dialog 670 is removed before the confirmation is shown.
                                        // The retry listener then calls requestCommentAuth again
                                        // with the same company id.
                                        this.activity.removeDialog(670);
                                        this.activity.showConfirmDialog(message, new CompanyCommentAuthRetryClickListener(this));
                                        break;
                                    case 0:
                                        Intent intent = new Intent(activity, JobsActivitySubmitCompanyComment.class);
                                        // The form receives the company id under the key
                                        // extra_company_id.
                                        intent.putExtra("extra_company_id", activity.companyId);
                                        activity.startActivity(intent);
                                        break;
                                    default:
                                        this.activity.showAlertDialog(message);
                                        break;
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            } else {
                this.activity.toast("获取评论授权信息不成功！");
            }
        }
    }
}
