/*
 * Shows a report form for one post and sends the report text and contact together with the post's
 * UUId and the device id. onCreate loads the post from AppDataCache using the intent's "key" extra
 * and attaches ReportClickListener to the report button. submitReport reads both text fields and
 * checks them. Only input that passes every check is handed to ApiRequestSender with a
 * ReportResultCallback. showReportFailedDialog uses reportType to choose between a plain alert and
 * a retry/cancel confirm dialog.
 */
package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DeviceUtil;

import java.util.regex.Pattern;

/**
 * 举报界面
 */
public class ReportActivity extends GJLifeActivity {
    /**
     * Application context used for the validation toasts and passed to
     * ApiRequestSender.sendReport.
     */
    Context appContext;

    /**
     * Post being reported, set in onCreate; submitReport reads its UUId, so it has to be non-null
     * by then.
     */
    GJMessagePost messagePost;

    /**
     * Chooses the failure dialog: values 1 and 3 get a retry/cancel confirm, and any other value
     * gets a single alert.
     */
    int reportType;

    protected Handler handler = new ReportHandler(this);

    boolean isSubmitting = false;

    ProgressDialog progressDialog;

    TextView titleView;

    String pendingText;

    String pendingExtra;

    /**
     * 校验举报内容和联系方式，通过后提交举报
     */
    static void submitReport(ReportActivity activity) {
        // Checks run in this order: content length, then empty contact, then contact format. The
        // first failure shows a toast and returns without sending. Content must be 5 to 200
        // characters inclusive, so a 4-character text is rejected and a 5-character one passes.
        String content = ((EditText) activity.findViewById(IdRes.report_content_edit)).getText().toString();
        String contact = ((EditText) activity.findViewById(IdRes.report_contact_edit)).getText().toString();
        if (content == null || content.length() < 5 || content.length() > 200) {
            AppDataCache.toast(activity.appContext, activity.getString(StringIds.report_content_length_invalid));
            return;
        }
        if (contact == null || contact.length() == 0) {
            AppDataCache.toast(activity.appContext, activity.getString(StringIds.report_contact_empty));
            return;
        }

        // 联系方式须为电话号码、数字号码或邮箱
        Pattern phonePattern = Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
        Pattern numberPattern = Pattern.compile("^[1-9][0-9]{4,}$");
        Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        boolean contactInvalid;
        if (contact.indexOf("@") >= 0) {
            contactInvalid = contact.length() > 100 || !emailPattern.matcher(contact).matches();
        } else {
            contactInvalid = !phonePattern.matcher(contact).matches() && !numberPattern.matcher(contact).matches();
        }
        if (contactInvalid) {
            AppDataCache.toast(activity.appContext, activity.getString(StringIds.report_contact_invalid));
            return;
        }

        String deviceId = DeviceUtil.getDeviceId();
        ApiRequestSender.getInstance();
        ReportResultCallback callback = new ReportResultCallback(activity);
        activity.isSubmitting = false;
        Message message = activity.handler.obtainMessage(3);
        message.arg1 = 0;
        activity.handler.sendMessage(message);
        // The outcome of this request arrives in ReportResultCallback, not in this method.
        ApiRequestSender.sendReport(activity.appContext, callback, activity.messagePost.getUUId(), contact, content,
                deviceId);
    }

    static boolean setSubmitting(ReportActivity activity, boolean value) {
        activity.isSubmitting = true;
        return true;
    }

    /**
     * 举报失败时根据举报类型弹出提示或重试对话框
     */
    static void showReportFailedDialog(ReportActivity activity) {
        String message;
        // Both branch tests use the same condition, so the message text and the dialog kind always
        // match.
        if (activity.reportType != 3 && activity.reportType != 1) {
            message = activity.getString(StringIds.report_failed);
        } else {
            message = activity.getString(StringIds.report_retry);
        }
        if (activity.reportType != 3 && activity.reportType != 1) {
            activity.showAlertDialog(activity.getString(StringIds.dialog_title), message,
                    new ReportAlertListener(activity));
        } else {
            activity.showConfirmDialog(activity.getString(StringIds.dialog_title), message,
                    new ReportConfirmListener(activity), new ReportAlertListener(activity));
            // The button labels are set after the dialog is shown: the right button is retry and
            // the left button is cancel.
            activity.setDialogRightButtonText("重试");
            activity.setDialogLeftButtonText("取消");
        }
    }

    static void hideSoftInput(ReportActivity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputManager != null) {
            // Uses titleView's window token, so this only works after onCreate has looked
            // titleView up.
            inputManager.hideSoftInputFromWindow(activity.titleView.getWindowToken(), 0);
        }
    }

    static void clearFeedbackDraft(ReportActivity activity) {
        AppDataCache.saveReportInfo("", "", "feedback");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.report_activity);
        titleView = (TextView) findViewById(IdRes.title_text);
        titleView.setText("用户举报");
        appContext = this.getApplicationContext();
        messagePost = (GJMessagePost) AppDataCache.get(getIntent().getStringExtra("key"), true);
        if (messagePost == null) {
            // finish() does not end onCreate, so the report button below is still wired even when
            // no post was found.
            this.finish();
        }
        Button btnReport = (Button) findViewById(IdRes.report_button);
        btnReport.setOnClickListener(new ReportClickListener(this));

    }

}
