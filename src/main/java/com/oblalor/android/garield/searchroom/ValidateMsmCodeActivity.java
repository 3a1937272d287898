/*
 * Verifies the phone number before a request is published. The user enters a phone, asks for a
 * code with a GetCode request answered by GetValidateCodeCallback, then types the code. Submitting
 * hands the code and phone to the ResponseSender singleton and calls submit(true). onDone unlocks
 * the inputs again. The activity registers with ResponseSender in onCreate and resets it in
 * onDestroy. startCountdown runs CountdownTask every second, starting from 300. The back key and
 * the cancel button both go through confirmExit.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 填写手机验证码界面
 */
public class ValidateMsmCodeActivity extends BaseActivity implements View.OnClickListener, DoneListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    Button startButton;
    Button getCodeButton;
    /**
     * Set together with countdownTimer and remainingSeconds in startCountdown.
     */
    TimerTask countdownTask;
    Timer countdownTimer;
    /**
     * setInputEnabled reads this. A value above zero keeps the get-code button disabled.
     */
    int remainingSeconds;

    long startTime = -1;
    long elapsedMillis = 0;

    /**
     * True while a submit is in progress.
     */
    boolean codeSent;

    /**
     * 发布过程中 
     */
    private boolean sending;
    /**
     * 发送短信给指定人验证是否发送信息成功 
     */
    private RequestHandler smsCallback = new GetValidateCodeCallback(this);

    // 开始 300 秒倒计时，每秒执行一次
    static void startCountdown(ValidateMsmCodeActivity activity) {
        // Each call creates a new Timer. The new task is kept in countdownTask.
        activity.startTime = new Time().gmtoff;
        activity.countdownTimer = new Timer();
        // Set before scheduling because the task first runs with no delay, so it starts from 300.
        activity.remainingSeconds = 300;
        activity.countdownTimer.schedule(activity.countdownTask = new CountdownTask(activity), 0L, 1000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_msm_code);
        // Gives ResponseSender this activity for the submit. onDestroy calls reset to undo this.
        ResponseSender.getInstance().setActivity(this);
        ((TextView) findViewById(R.id.center_text)).setText(getResources().getString(R.string.validate_send));
        TextView leftbtn = (TextView) findViewById(R.id.left_text_btn);
        leftbtn.setBackgroundResource(R.drawable.right_title_bg);
        leftbtn.setText(R.string.cancel);
        leftbtn.setVisibility(View.VISIBLE);
        leftbtn.setOnClickListener(this);

        TextView hintTextTV = (TextView) findViewById(R.id.text_hint);
        String validateHintTxt = "短信验证用于确保需求有效性，易栖将严格为您";
        String secureText = "保密!";
        SpannableStringBuilder ss = new SpannableStringBuilder(validateHintTxt + secureText);   // 验证码提示内容
        // Colors the two characters that follow the hint, so the closing "!" stays in the default
        // color.
        ss.setSpan(new ForegroundColorSpan(0xFF3E9317), validateHintTxt.length(), validateHintTxt.length()+2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        hintTextTV.setText(ss);

        getCodeButton = (Button) findViewById(R.id.button_get_validate_code);
        getCodeButton.setOnClickListener(this);
        // Both buttons start disabled. PhoneTextWatcher and CodeTextWatcher receive every edit of
        // the two fields.
        getCodeButton.setEnabled(false);
        startButton = (Button) findViewById(R.id.button_start_validate);
        startButton.setOnClickListener(this);
        startButton.setEnabled(false);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        codeEdit = (EditText) findViewById(R.id.edit_validate_code);
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));

        DensityUtil2.onEvent("message_verification");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setActivity in onCreate, so the singleton does not keep this activity.
        ResponseSender.getInstance().reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled. While sending, confirmExit does nothing, so back
        // then has no effect.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


    /**
     * 手机验证判断
     */
    public static boolean isValidPhone(String phone) {
        boolean matched = false;
        if (phone != null && phone.trim().length() != 0) {
            // The string must be exactly 11 digits and start with 1. Whitespace is not trimmed
            // before matching, so a leading space fails. Null and blank input return false.
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            if (pattern.matcher(phone).matches()) {
                matched = pattern.matcher(phone).matches();
            }
        }
        return matched;
    }

    @Override
    public void onClick(View v) {
        boolean acceptable = true;
        String invalidPhoneText = this.getResources().getString(R.string.input_right_phone);
        switch (v.getId()) {
            case R.id.button_get_validate_code:
                DensityUtil2.onEvent("verification_bn_get");
                String phone = phoneEdit.getText().toString();
                // An invalid phone only shows a toast. A valid one sends the GetCode request,
                // whose reply goes to smsCallback.
                if (phone != null) {
                    if (!ValidateMsmCodeActivity.isValidPhone(phone)) {
                        toast(invalidPhoneText);
                        acceptable = false;
                    } else {
                        ApiRequestSender.getInstance().sendFiveParamRequest(this, smsCallback, "GetCode", "2",
                                phone, null, null);
                    }
                }
                break;
            case R.id.button_start_validate:
                DensityUtil2.onEvent("verification_bn_send");

                acceptable = true;
                String phoneNumber = phoneEdit.getText().toString();
                  // 根据手机号进行短信验证，确保给指定人发送信息
                if (phoneNumber != null && !ValidateMsmCodeActivity.isValidPhone(phoneNumber)) {
                    toast(invalidPhoneText);
                    acceptable = false;
                } else {
                    String text = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        toast(this.getResources().getString(R.string.input_validate));
                        acceptable = false;
                    }
                }

                if (acceptable) {
                    // sending suppresses confirmExit until onDone clears it, and the
                    // inputs stay locked meanwhile.
                    sending = true;
                    startButton.setText(R.string.validate_sending);
                    setInputEnabled(false);
                    ResponseSender.getInstance().setListener(this);
                    ResponseSender.getInstance().setValidateInfo(codeEdit.getText().toString(), phoneEdit.getText().toString());
                    ResponseSender.getInstance().submit(true);
                }
                break;
            case R.id.left_text_btn:
                DensityUtil2.onEvent("verification_bn_cancel");
                confirmExit();
                break;
            default:
                break;
        }
    }

    /**
     * No dialog while a submit is running. Otherwise the finish action belongs to the right
     * button, and the left button keeps the user here.
     */
    private void confirmExit() {
        if (!sending) {
            showConfirmDialog("只差一步就能享受经纪人的专业服务。\n真的要放弃么？", new FinishOnClickListener(this));
            setDialogLeftButtonText("继续发布");
            setDialogRightButtonText("放弃");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 closes this screen too, whatever the result code.
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    public final void onDone() {
        // Runs when ResponseSender reports the submit done. It restores the button text and
        // unlocks the inputs.
        startButton.setText(R.string.validate_send);
        setInputEnabled(true);
        sending = false;
    }


    /**
     * Disabling always locks the get-code button. Enabling unlocks it only once the countdown has
     * reached zero or below. Example: onDone with 120 seconds left unlocks both fields but leaves
     * that button disabled.
     */
    private void setInputEnabled(boolean enabled) {
        // 倒计时未结束时不重新启用获取验证码按钮
        if (enabled && remainingSeconds <= 0) {
            getCodeButton.setEnabled(enabled);
        } else if (!enabled) {
            getCodeButton.setEnabled(enabled);
        }
        phoneEdit.setEnabled(enabled);
        codeEdit.setEnabled(enabled);
    }
}
