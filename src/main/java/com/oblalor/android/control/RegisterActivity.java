/*
 * Runs a two-step phone registration screen. The phone number and SMS code are checked first, then
 * the password and optional email, and register() re-checks every field before it posts an HTTP
 * task to the shared RequestQueue. checkPhone stores the trimmed number in phoneNumber, and
 * requestCode and register() read that field right after calling it. requestCode starts a
 * countdown, and resetCodeTimer stops it when sending fails, when the phone field is emptied
 * (PhoneTextWatcher) or when the activity is destroyed. Results come back through callbacks such
 * as onRegisterStatus, onLoginError and onLoginSuccess.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;

import org.apache.http.client.methods.HttpUriRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Two-step registration with a phone number: phone and SMS code first, then password and email. */
public class RegisterActivity extends GJLifeActivity {

    /**
     * onCreate assigns several of these names to the same view, such as phoneEdit and phoneInput,
     * so a change made through one name shows through the other.
     */
    EditText phoneEdit, phoneInput, codeEdit, codeInput, passwordEdit, confirmPasswordEdit, emailEdit, captchaInput;
    TextView phoneHint, phoneTipView, phoneErrorView, codeTipView, codeErrorView, passwordHint, confirmPasswordHint,
            emailHint, tipView;
    View phoneClearButton, codeClearButton, clearCodeButton, passwordClearButton, confirmPasswordClearButton,
            emailClearButton, firstStepLayout, secondStepLayout, phoneVerifyLayout, phoneVerifiedView, captchaLayout,
            captchaProgress;
    Button getCodeButton;
    ImageView captchaImage;
    Dialog loadingDialog;
    /**
     * Holds the last trimmed phone text that checkPhone read, whether or not it was valid.
     */
    String phoneNumber = "";
    String email = "";
    /**
     * Pre-incremented for each register task, so the first task carries tag 1 and each later task
     * carries a new value.
     */
    int requestTag;
    /**
     * Mirrors whether the captcha section is shown. register() sends a captcha only while this is
     * true.
     */
    boolean refreshOnFail;
    boolean destroyed;
    Handler handler = new RegisterMessageHandler(this);
    /**
     * Null when no countdown is running. resetCodeTimer sets it back to null.
     */
    private CodeCountDownTimer timer;
    /**
     * Read from the "extra_from" extra, defaulting to 0, and handed back in the result intent on
     * success.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityRegisterPhone);
        fromType = getIntent().getIntExtra("extra_from", 0);
        phoneEdit = phoneInput = (EditText) findViewById(IdRes.phone_input);
        codeEdit = codeInput = (EditText) findViewById(IdRes.code_input);
        passwordEdit = (EditText) findViewById(IdRes.passwordInput);
        confirmPasswordEdit = (EditText) findViewById(IdRes.confirmPasswordInput);
        emailEdit = (EditText) findViewById(IdRes.emailInput);
        captchaInput = (EditText) findViewById(IdRes.captchaInput);
        // All three names point at the phone_error label, so hidePhoneHint hides the same label
        // that PhoneRegisterSubmitClickListener clears as phoneErrorView.
        phoneHint = phoneTipView = phoneErrorView = (TextView) findViewById(IdRes.phone_error);
        codeTipView = codeErrorView = (TextView) findViewById(IdRes.code_error);
        passwordHint = (TextView) findViewById(IdRes.passwordErrorView);
        confirmPasswordHint = (TextView) findViewById(IdRes.confirm_password_error);
        emailHint = (TextView) findViewById(IdRes.emailErrorView);
        tipView = (TextView) findViewById(IdRes.step_two_hint);
        phoneClearButton = findViewById(IdRes.phone_clear_button);
        codeClearButton = clearCodeButton = findViewById(IdRes.sms_code_clear_button);
        passwordClearButton = findViewById(IdRes.clearPasswordButton);
        confirmPasswordClearButton = findViewById(IdRes.confirm_password_clear_button);
        emailClearButton = findViewById(IdRes.clearEmailButton);
        // The layout pairs share views. Code that tests for phoneVerifyLayout visible and
        // phoneVerifiedView gone is therefore testing whether step one is showing.
        firstStepLayout = phoneVerifyLayout = findViewById(IdRes.step_one_content);
        secondStepLayout = phoneVerifiedView = findViewById(IdRes.step_two_content);
        captchaLayout = findViewById(IdRes.captchaLayout);
        captchaProgress = findViewById(IdRes.captcha_progress);
        captchaImage = (ImageView) findViewById(IdRes.captchaImage);
        getCodeButton = (Button) findViewById(IdRes.get_code_button);
        // 先显示第一步（手机号和验证码），验证码图片只在服务器要求时显示
        secondStepLayout.setVisibility(View.GONE);
        captchaLayout.setVisibility(View.GONE);

        phoneEdit.setOnFocusChangeListener(new MobileCheckFocusListener(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        phoneClearButton.setOnClickListener(new PhoneClearListener(this));
        codeEdit.setOnFocusChangeListener(new CodeFocusListener(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        codeClearButton.setOnClickListener(new CodeClearListener(this));
        passwordEdit.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
        passwordEdit.setOnTouchListener(new RegisterPasswordTouchListener(this));
        passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
        passwordClearButton.setOnClickListener(new PasswordClearListener(this));
        confirmPasswordEdit.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        confirmPasswordEdit.setOnTouchListener(new ConfirmPasswordTouchListener(this));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        confirmPasswordClearButton.setOnClickListener(new ConfirmPasswordClearListener(this));
        emailEdit.setOnFocusChangeListener(new EmailFocusListener(this));
        emailEdit.setOnTouchListener(new EmailTouchListener(this));
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        emailClearButton.setOnClickListener(new EmailClearListener(this));
        getCodeButton.setOnClickListener(new RegisterVerifyClickListener(this));
        findViewById(IdRes.next_panel).setOnClickListener(new NextStepClickListener(this));
        findViewById(IdRes.registerButton).setOnClickListener(new SubmitClickListener(this));
        findViewById(IdRes.captchaRefreshText).setOnClickListener(new CaptchaRefreshClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Set before the timer is reset, so the flag is already true while the countdown is torn
        // down.
        destroyed = true;
        resetCodeTimer();
        super.onDestroy();
    }

    /** 显示字段错误并把焦点移到该字段 */
    final void showFieldError(EditText edit, String message) {
        edit.setError(message);
        edit.requestFocus();
    }

    final boolean isPhoneEmpty() {
        return TextUtils.isEmpty(phoneEdit.getText().toString().trim());
    }

    /**
     * Checks only the trimmed length. For example "23456789012" passes here but fails checkPhone's
     * pattern.
     */
    final boolean isPhoneLengthInvalid() {
        return phoneEdit.getText().toString().trim().length() != 11;
    }

    final boolean isPhoneInvalid() {
        return isPhoneLengthInvalid();
    }

    /**
     * The pattern needs a 1 followed by exactly ten digits. "10000000000" passes, while
     * "20000000000" and the ten-digit "1000000000" fail.
     */
    final boolean checkPhone(boolean showError) {
        phoneNumber = phoneEdit.getText().toString().trim();
        boolean valid = phoneNumber.matches("^1\\d{10}$");
        if (!valid && showError) {
            showFieldError(phoneEdit, "请输入正确的手机号码");
        }
        return valid;
    }

    final boolean checkPhoneInput(boolean showError) {
        return checkPhone(showError);
    }

    final boolean checkCodeInput(boolean showError) {
        // Any non-blank code passes. No length or digit check is made here.
        boolean valid = codeEdit.getText().toString().trim().length() > 0;
        if (!valid && showError) {
            showFieldError(codeEdit, "请填验证码");
        }
        return valid;
    }

    final boolean checkPassword(boolean showError) {
        int len = passwordEdit.getText().toString().trim().length();
        // The trimmed length must be 6 to 16 inclusive, so "  abcde  " trims to 5 and fails.
        boolean valid = len >= 6 && len <= 16;
        if (!valid && showError) {
            showFieldError(passwordEdit, "密码长度为6-16位");
        }
        return valid;
    }

    final boolean checkConfirmPassword() {
        // Both values are trimmed before comparing, so "abc123 " and "abc123" match.
        boolean valid = passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim());
        if (!valid) {
            showFieldError(confirmPasswordEdit, "两次输入的密码不一致");
        }
        return valid;
    }

    final boolean checkStepOne() {
        // The && short-circuits, so the code field is checked, and can show an error, only when
        // the phone is valid. Focus ends on the first failing field.
        return checkPhone(true) && checkCodeInput(true);
    }

    final void hidePasswordHints() {
        passwordHint.setVisibility(View.GONE);
        confirmPasswordHint.setVisibility(View.GONE);
    }

    final void hidePhoneHint() {
        phoneHint.setVisibility(View.GONE);
    }

    final void showNextStep() {
        // Step one is validated again here, so the layouts swap only when phone and code pass at
        // this moment.
        if (checkStepOne()) {
            firstStepLayout.setVisibility(View.GONE);
            secondStepLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 请求短信验证码并开始倒计时 */
    final void requestCode() {
        // Besides validating, this sets phoneNumber, which the request below sends.
        if (!checkPhone(true)) {
            return;
        }
        ApiRequestSender.sendFiveParamRequest(this, new RegisterHttpCompleteListener(this), "GetCode", "1", phoneNumber,
                null, null);
        // 300000 ms with 1000 ms ticks gives a 300-second countdown with one tick per second. It
        // starts as soon as the request is sent, not when a reply arrives.
        timer = new CodeCountDownTimer(this, 300000L, 1000L);
        timer.start();
    }

    /**
     * onFinish is called directly after cancel, so the timer's finish handling runs on a reset
     * just as on expiry. With no timer this does nothing.
     */
    final void resetCodeTimer() {
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
            timer = null;
        }
    }

    final void showCaptcha(boolean show) {
        // Stored first so that register() knows whether to send the captcha field.
        refreshOnFail = show;
        captchaLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            loadCaptcha();
        }
    }

    final void loadCaptcha() {
        captchaProgress.setVisibility(View.VISIBLE);
        ImageRequest request = new ImageRequest();
        // The base URL comes from shared preferences, with a built-in default. The nocach
        // timestamp makes each load URL different from the last, and the uuid identifies the
        // device to the captcha service.
        request.url = getSharedPreferences("life-business", MODE_PRIVATE).getString("random_code_url",
                "http://wap.lifeportal.example/ajax.php?module=mclient_captcha&dir=common") + "&type=register&tag="
                + GJApplication.APP_NAME + "&nocach=" + System.currentTimeMillis() + "&uuid=" + DataUtils.getUUID(this);
        request.type = "postImage";
        request.callback = new CaptchaLoadCallback(this);
        ImageLoader.getInstance().load(request);
    }

    /** 校验第二步并提交注册 */
    final void register() {
        // Checks run in this order and stop at the first failure: step one, then password length,
        // then the confirmation match. Only that first failing field shows an error.
        if (!checkStepOne() || !checkPassword(true) || !checkConfirmPassword()) {
            return;
        }
        email = emailEdit.getText().toString().trim();
        // Each value is encoded with the one-argument URLEncoder.encode, which uses the platform
        // default charset. The phone number goes in as both loginName and phone.
        Map params = new HashMap();
        params.put("loginName", URLEncoder.encode(phoneNumber));
        params.put("phone", URLEncoder.encode(phoneNumber));
        params.put("code", URLEncoder.encode(codeEdit.getText().toString().trim()));
        params.put("password", URLEncoder.encode(passwordEdit.getText().toString().trim()));
        // Email is optional and is sent only when it is non-blank after trimming.
        if (email.length() > 0) {
            params.put("email", URLEncoder.encode(email));
        }
        // The captcha is sent only while the captcha section is shown and its input holds text.
        if (refreshOnFail && captchaInput.getText().length() > 0) {
            params.put("captcha", URLEncoder.encode(captchaInput.getText().toString().trim()));
        }
        HttpUriRequest request = ServiceProtocolBasic.getHttpRequestWithHeader(this, ServiceProtocolBasic.LOGIN_URL,
                params, null, "register", true);
        // The dialog is kept in loadingDialog.
        loadingDialog = showProgressDialog("账号注册中", true);
        HttpTask task = new HttpTask(0, request, 0, Integer.valueOf(++requestTag));
        task.setListener(new RegisterResponseCallback(this));
        RequestQueue.getInstance().enqueue(task);
    }

    /** 发送验证码的结果 */
    final void onRegisterStatus(int status, String message) {
        // Status 0 means the code was sent and needs no action. Any other status stops the
        // countdown and shows the server message, or a fallback text when the message is empty.
        if (status != 0) {
            resetCodeTimer();
            toast(TextUtils.isEmpty(message) ? "验证码发送失败" : message);
        }
    }

    final void onRequestFailed() {
        resetCodeTimer();
    }

    final void showRequestError(int code) {
        toast("网络异常，请稍后重试");
    }

    final void onLoginError(int code, String message) {
        // Returns to step one and puts the message on the code field, since the code is the input
        // that step holds.
        firstStepLayout.setVisibility(View.VISIBLE);
        secondStepLayout.setVisibility(View.GONE);
        showFieldError(codeEdit, message);
    }

    final void onRegisterSuccess() {
        onLoginSuccess();
    }

    final void onLoginSuccess() {
        toast("注册成功");
        // Result code 200 returns the caller's from value, the phone as username and the trimmed
        // password, so the caller receives the new credentials.
        setResult(200, new Intent().putExtra("extra_from", fromType).putExtra("username", phoneNumber)
                .putExtra("password", passwordEdit.getText().toString().trim()));
        finish();
    }
}
