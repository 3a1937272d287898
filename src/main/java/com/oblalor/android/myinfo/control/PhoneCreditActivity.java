/*
 * Phone verification screen built in code: a phone field, a code field with a get-code button, and
 * a submit button, where both buttons route to onClick. onClick checks the number, then either
 * asks for an SMS code or submits the entered code under a progress dialog, each through
 * ApiRequestSender with its own callback object. The answers come back through the static helpers
 * and showError/showResult, which re-enable the button, close the progress dialog and toast.
 * destroyed records that onDestroy has run.
 */
package com.oblalor.android.myinfo.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;

/**
 * Binds and verifies the user's phone: asks the server for an SMS code ("GetCode"), then sends
 * the code back ("BindPhone"). Answers arrive through PhoneCreditHandler.
 */
public class PhoneCreditActivity extends GJLifeActivity implements View.OnClickListener {
    /**
     * Id of the managed progress dialog that onCreateDialog builds and that is shown for the
     * submit step.
     */
    private static final int DIALOG_PROGRESS = 101;
    final Handler handler = new PhoneCreditHandler(this);
    boolean destroyed;
    private EditText phoneInput;
    private EditText codeInput;
    private View codeButton;

    /** Tells the user a request failed with network result code rc. */
    static void showStatus(PhoneCreditActivity activity, int rc) {
        activity.toast("网络连接失败，请稍后重试(" + rc + ")");
        // Re-enables the get-code button that onClick disabled while the request ran.
        activity.codeButton.setEnabled(true);
    }

    static void dismissProgress(PhoneCreditActivity activity) {
        // dismissDialog throws IllegalArgumentException for an id that was never shown, so the
        // catch turns that case into a no-op.
        try {
            activity.dismissDialog(DIALOG_PROGRESS);
        } catch (IllegalArgumentException e) {
            // not shown
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the application-stopped flag set, no views are built and the activity stays empty.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, "手机认证");
        root.addView(getLayoutInflater().inflate(LayoutIds.pub_phone_credit_view, root, false));
        phoneInput = (EditText) root.findViewById(IdRes.phone_input);
        codeInput = (EditText) root.findViewById(IdRes.code_input);
        codeButton = root.findViewById(IdRes.get_code_button);
        ((TextView) codeButton).setText("获取验证码");
        codeButton.setOnClickListener(this);
        Button submit = new Button(this);
        BuiltLook.button(submit).setText("提交");
        submit.setOnClickListener(this);
        root.addView(submit);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        // An 11-digit string starting with 1 passes; 10 digits or a leading 2 fail. The check runs
        // for both buttons before anything is sent.
        if (!phone.matches("1\\d{10}")) {
            toast("请输入正确的手机号码");
            return;
        }
        // The value from DataUtils.getUUID is sent as the user id argument in both requests.
        String userId = DataUtils.getUUID(this);
        if (v == codeButton) {
            // Stays disabled until an answer arrives through showStatus or showError, which stops
            // repeated code requests.
            codeButton.setEnabled(false);
            ApiRequestSender.sendFiveParamRequest(this, new PhoneCreditQueryCallback(this), "GetCode", "1", phone, userId, null);
            return;
        }
        // Any click that is not on the code button is treated as a submit.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        // showResult closes this dialog through dismissProgress; cancelling it runs
        // PhoneCreditCancelListener.
        showDialog(DIALOG_PROGRESS);
        ApiRequestSender.sendFiveParamRequest(this, new PhoneCreditRechargeCallback(this), "BindPhone", "1", phone, userId, code);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != DIALOG_PROGRESS) {
            return super.onCreateDialog(id);
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setOnCancelListener(new PhoneCreditCancelListener(this));
        return dialog;
    }

    /** Answer to the code request: 0 means the SMS is on its way. */
    final void showError(int code, String text) {
        codeButton.setEnabled(true);
        // Non-zero codes show the server text as given.
        toast(code == 0 ? "验证码已发送，请查收短信" : text);
    }

    /** Answer to the sent code: "0" binds the phone and closes with RESULT_OK. */
    final void showResult(String status, String detail) {
        dismissProgress(this);
        if ("0".equals(status)) {
            toast(TextUtils.isEmpty(detail) ? "手机认证成功" : detail);
            // RESULT_OK tells the caller that the phone was bound before the screen closes.
            setResult(RESULT_OK);
            finish();
        } else {
            toast(detail);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
