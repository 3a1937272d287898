/*
 * Simple feedback screen. onCreate binds the content and contact fields and sends the submit
 * button to the static submitFeedback. That method shows a cancellable progress dialog and sends
 * an authenticated request of kind "1" to FeedBackSubmitListener. Dialog id 1 is a retry prompt
 * that shows errorCode; its buttons and its cancel go to the retry, finish and cancel-finish
 * listeners. onDestroy sets cancelled, one of several package-private fields that these listener
 * classes can reach through the activity.
 */
package com.oblalor.android.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;

/** Older simple feedback form: contact and text, retry dialog when sending fails. */
public class FeedBackActivity extends GJLifeActivity {

    boolean cancelled;
    int errorCode;
    Dialog progressDialog;
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_feedback);
        contentEdit = (EditText) findViewById(IdRes.feedback_content);
        contactEdit = (EditText) findViewById(IdRes.feedback_contact);
        findViewById(IdRes.feedback_submit).setOnClickListener(new FeedBackSubmitClickListener(this));
    }

    static void submitFeedback(FeedBackActivity activity) {
        String content = activity.contentEdit.getText().toString().trim();
        // Content is trimmed first, so whitespace-only input counts as empty and nothing is sent.
        // The contact is trimmed too but may be empty.
        if (content.length() == 0) {
            activity.toast("请填写反馈内容");
            return;
        }
        activity.progressDialog = activity.showProgressDialog("内容提交中...", true, new FeedBackCancelListener(activity));
        ApiRequestSender.buildAuthRequest(activity, "1", null, content, activity.contactEdit.getText().toString().trim(),
                null, null, new FeedBackSubmitListener(activity));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提交失败")
                .setMessage("网络错误（" + errorCode + "），是否重试？")
                .setPositiveButton("重试", new FeedBackRetryClickListener(this))
                .setNegativeButton("取消", new FeedBackFinishClickListener(this)).create();
        dialog.setOnCancelListener(new FeedBackCancelFinishListener(this));
        return dialog;
    }

    @Override
    protected void onDestroy() {
        cancelled = true;
        super.onDestroy();
    }
}
