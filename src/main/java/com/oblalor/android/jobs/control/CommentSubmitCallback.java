/*
 * Handles the server reply to a comment submission. It first closes the progress dialog, then
 * reports the outcome with a toast and closes the form only when the reply carries Code 0. A
 * missing task, a non-zero result code or a null body all give the same fixed failure toast.
 */
package com.oblalor.android.jobs.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class CommentSubmitCallback extends RequestHandler {
    final JobsActivitySubmitCompanyComment activity;

    CommentSubmitCallback(JobsActivitySubmitCompanyComment submitActivity) {
        activity = submitActivity;

    }

    @Override
    public final void onTaskResult(HttpTask httptask) {
        activity.dismissProgressDialog();
        // A reply that arrives after the form has started finishing is ignored, apart from the
        // dialog dismissal above.
        if (!activity.isFinishing()) {
            if (httptask != null && httptask.resultCode == 0) {
                InputStream inputstream = (InputStream) httptask.body;
                if (inputstream == null) {
                    activity.toast("提交评论信息不成功！");
                } else {
                    String content = StreamUtils.readString(inputstream);
                    // Empty content, a reply without Code, or unparsable JSON shows nothing to the
                    // user; parse errors are only printed.
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonobject = new JSONObject(content);
                            if (!jsonobject.isNull("Code")) {
                                int code = jsonobject.getInt("Code");
                                String message = jsonobject.getString("Message");
                                // The server's Message is shown for every code, not just on
                                // success.
                                activity.toast(message);
                                if (code == 0) {
                                    activity.finish();
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            } else {
                activity.toast("提交评论信息不成功！");
            }
        }
    }
}
