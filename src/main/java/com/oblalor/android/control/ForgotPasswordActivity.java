/*
 * Runs a three-step password recovery: first the phone number plus an image captcha, then an SMS
 * code, then a new password typed twice. showStep switches which content panel is visible. Each
 * submit method validates its own fields, shows inline errors, and calls
 * ApiRequestSender.findPassword with its step number and only that step's values, leaving the
 * reply to a callback object. The phone field from step one is checked again and sent at every
 * step. The SMS resend countdown lives in remainSeconds and a CountdownHandler; it is written to
 * SharedPreferences on pause and rebuilt from elapsed wall-clock time on resume.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.PhoneValidator;
import com.oblalor.android.lib.util.PhoneValidator;

import java.text.MessageFormat;

public class ForgotPasswordActivity extends GJLifeActivity {

    /**
     * 同时包含字母和数字
     */
    private final String passwordPattern = "[A-Za-z]+[0-9]+|[0-9]+[A-Za-z]+|[0-9]+[A-Za-z]+[0-9]+|[A-Za-z]+[0-9]+[A-Za-z]+";

    private TextView titleText;
    private LinearLayout stepOneTab, stepTwoTab, stepThreeTab;
    private LinearLayout stepOneContent, stepTwoContent, stepThreeContent;

    /**
     * 显示当前处于哪个Step的数值
     */
    int step;

    /**
     * Step ids double as the step argument sent to findPassword, in their String form "1", "2" or
     * "3".
     */
    private final int stepPhone = 1;
    private final int stepSms = 2;
    private final int stepPassword = 3;

    /**
     * 输入手机号step
     */
    EditText phoneInput;
    ImageView phoneClearButton;
    private TextView phoneError;
    EditText codeInput;
    ImageView captchaImage;
    TextView codeError;
    ImageView codeIcon;
    private TextView captchaRefreshLink;
    /**
     * Made visible when loadCaptcha starts a captcha request.
     */
    ProgressBar captchaProgress;

    /**
     * 输入短信校验码step
     */
    TextView stepTwoHint;

    TextView stepTwoLabel;
    Button getSmsCodeButton;
    EditText smsCodeInput;
    ImageView smsCodeClearButton;
    TextView smsCodeError;

    /**
     * 输入新密码step
     */
    EditText newPasswordInput;
    ImageView newPasswordClearButton;
    TextView newPasswordError;
    EditText confirmPasswordInput;
    ImageView confirmPasswordClearButton;
    TextView confirmPasswordError;
    Button resetPasswordButton;

    /**
     * Keys in the "ForgotPasswordActivity" preferences for the wall-clock time of the last save
     * and the seconds left at that time; a stored 0 means there is no countdown to restore.
     */
    private final String lastTimePausedKey = "LAST_TIME_PAUSED";
    private final String lastRemainSecondsKey = "LAST_REMAIN_SECONDS";
    SharedPreferences preferences;

    /**
     * Full countdown length in seconds. The value 300 also means "not running", and onPause stores
     * it as 0.
     */
    int remainSeconds = 300;

    /**
     * onResume sets paused to false and onPause sets it to true. countdownFinished becomes false
     * only when resumeCountdown restarts a partial countdown; resetCountdown and onPause set it
     * back to true.
     */
    boolean paused = false;
    boolean countdownFinished = true;

    RequestHandler listener = new SmsCodeHttpCallback(this);

    /**
     * resetCountdown and resumeCountdown use message what 0 for the one-second countdown ticks.
     */
    Handler handler = new CountdownHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this flag is set, onCreate stops before the layout and preferences exist, so none
        // of the view fields are assigned.
        if (mApplicationStopedUnexpectedly)
            return;

        setContentView(LayoutIds.activity_forgot_password);

        // Private preferences file holding the saved phone and the countdown state. It must be
        // opened before onResume, which reads it through resumeCountdown.
        preferences = getSharedPreferences("ForgotPasswordActivity", Context.MODE_PRIVATE);

        // setup header bar
        titleText = (TextView) findViewById(IdRes.title_text);
        titleText.setText("找回密码");

        step = stepPhone;

        // setup to enter phone view
        stepOneTab = (LinearLayout) findViewById(IdRes.step_one_tab);
        stepOneContent = (LinearLayout) findViewById(IdRes.step_one_content);
        phoneInput = (EditText) findViewById(IdRes.phone_input);
        phoneClearButton = (ImageView) findViewById(IdRes.phone_clear_button);
        phoneError = (TextView) findViewById(IdRes.phone_error);
        codeInput = (EditText) findViewById(IdRes.code_input);
        captchaImage = (ImageView) findViewById(IdRes.captcha_image);
        codeError = (TextView) findViewById(IdRes.code_error);
        codeIcon = (ImageView) findViewById(IdRes.code_icon);
        captchaRefreshLink = (TextView) findViewById(IdRes.resend_link);
        captchaProgress = (ProgressBar) findViewById(IdRes.captcha_progress);
        // end setup to enter phone view

        // setup to enter sms code view
        stepTwoTab = (LinearLayout) findViewById(IdRes.step_two_tab);
        stepTwoContent = (LinearLayout) findViewById(IdRes.step_two_content);
        stepTwoHint = (TextView) findViewById(IdRes.step_two_hint);
        stepTwoLabel = (TextView) findViewById(IdRes.step_two_label);
        getSmsCodeButton = (Button) findViewById(IdRes.get_sms_code_button);
        smsCodeInput = (EditText) findViewById(IdRes.sms_code_input);
        smsCodeClearButton = (ImageView) findViewById(IdRes.sms_code_clear_button);
        smsCodeError = (TextView) findViewById(IdRes.sms_code_error);
        // end setup to enter sms code view

        // setup to enter password view
        stepThreeTab = (LinearLayout) findViewById(IdRes.step_three_tab);
        stepThreeContent = (LinearLayout) findViewById(IdRes.step_three_content);
        newPasswordInput = (EditText) findViewById(IdRes.new_password_input);
        newPasswordClearButton = (ImageView) findViewById(IdRes.new_password_clear_button);
        newPasswordError = (TextView) findViewById(IdRes.new_password_error);
        confirmPasswordInput = (EditText) findViewById(IdRes.confirm_password_input);
        confirmPasswordClearButton = (ImageView) findViewById(IdRes.confirm_password_clear_button);
        confirmPasswordError = (TextView) findViewById(IdRes.confirm_password_error);
        resetPasswordButton = (Button) findViewById(IdRes.reset_password_button);
        // end setup to enter password view

        // listen field changes
        phoneInput.addTextChangedListener(new PhoneFieldVisibilityWatcher(this));
        phoneClearButton.setOnClickListener(new ClearPhoneFieldClickListener(this));
        codeInput.addTextChangedListener(new CodeFieldVisibilityWatcher(this));
        captchaImage.setOnClickListener(new ClearCodeFieldClickListener(this));
        smsCodeInput.addTextChangedListener(new SmsCodeFieldVisibilityWatcher(this));
        smsCodeClearButton.setOnClickListener(new ClearSmsCodeFieldClickListener(this));
        newPasswordInput.addTextChangedListener(new NewPasswordFieldVisibilityWatcher(this));
        newPasswordClearButton.setOnClickListener(new ClearNewPasswordFieldClickListener(this));
        confirmPasswordInput.addTextChangedListener(new ConfirmPasswordFieldVisibilityWatcher(this));
        confirmPasswordClearButton.setOnClickListener(new ClearConfirmPasswordFieldClickListener(this));

        // register button event listener
        captchaRefreshLink.setOnClickListener(new ForgotPasswordCaptchaRefreshClickListener(this));
        getSmsCodeButton.setOnClickListener(new GetSmsCodeClickListener(this));
        resetPasswordButton.setOnClickListener(new StepClickListener(this));

        // Step one is shown and a captcha is requested at once; onResume then restores or resets
        // the SMS countdown.
        showStep(stepPhone);
        loadCaptcha();
    }

    /**
     * Any value other than stepSms or stepPassword falls to the default branch, so both stepPhone
     * and unknown ids show step one and set step back to stepPhone. Each branch shows only its own
     * content panel, focuses that panel's first input and reports a fixed event id to the event
     * manager.
     */
    final void showStep(final int forwardStep) {
        switch (forwardStep) {
        default:
            step = stepPhone;
            stepOneTab.setSelected(true);
            stepTwoTab.setFocusable(false);
            stepThreeTab.setSelected(false);
            stepOneContent.setVisibility(View.VISIBLE);
            stepTwoContent.setVisibility(View.GONE);
            stepThreeContent.setVisibility(View.GONE);
            phoneInput.requestFocus();

            GJApplication.getEventManager().trackEvent(776);
            break;

        case stepSms:
            step = stepSms;
            stepOneTab.setSelected(false);
            stepTwoTab.setSelected(true);
            stepThreeTab.setSelected(false);
            stepOneContent.setVisibility(View.GONE);
            stepTwoContent.setVisibility(View.VISIBLE);
            stepThreeContent.setVisibility(View.GONE);
            smsCodeInput.requestFocus();

            GJApplication.getEventManager().trackEvent(777);
            break;

        case stepPassword:
            step = stepPassword;
            stepOneTab.setSelected(false);
            stepTwoTab.setSelected(false);
            stepThreeTab.setSelected(true);
            stepOneContent.setVisibility(View.GONE);
            stepTwoContent.setVisibility(View.GONE);
            stepThreeContent.setVisibility(View.VISIBLE);
            newPasswordInput.requestFocus();

            GJApplication.getEventManager().trackEvent(778);
            break;
        }
    }

    final void loadCaptcha() {
        // The base URL comes from the "life-business" preferences, with a built-in default when
        // the key is absent. An empty stored value goes to the else branch and a toast.
        final String url = getSharedPreferences("life-business", Context.MODE_PRIVATE).getString("random_code_url",
                "http://wap.classifieds.example/ajax.php?module=mclient_captcha&dir=common");

        if (!TextUtils.isEmpty(url)) {
            // 80 x 24 dp are converted to pixels and truncated; at density 1.5 that gives 120 x
            // 36.
            final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            // The stored URL becomes part of a MessageFormat pattern, so it must not contain
            // braces or single quotes. Every argument is passed as a String, which stops
            // MessageFormat from adding grouping separators to the timestamp and sizes. The
            // timestamp in nocach makes each request URL distinct.
            final String captchaUrl = MessageFormat.format(url + "&type=get_password&tag=phone&nocach={0}&uuid={1}&w={2}&h={3}",
                    String.valueOf(System.currentTimeMillis()), DataUtils.getUUID(this), String.valueOf(width),
                    String.valueOf(height));
            captchaProgress.setVisibility(View.VISIBLE);

            // The request carries the pixel size and a CaptchaImageCallback bound to this
            // activity, then goes to the shared ImageLoader singleton.
            final ImageRequest request = new ImageRequest();
            request.url = captchaUrl;
            request.requestType = "postImage";
            request.width = width;
            request.height = height;
            request.callback = new CaptchaImageCallback(this);

            final ImageLoader loader = ImageLoader.getInstance();
            loader.load(request);
        } else {
            toast("无法获取验证码");
        }
    }

    /**
     * Shared by all three submit methods, so the step-one phone field is checked and sent again at
     * every step. Returns the trimmed number, or returns null after putting an error text in
     * phoneError; a valid number hides that error.
     */
    public final String getValidatedPhone() {
        String phone = phoneInput.getText().toString();

        if (phone != null) {
            phone = phone.trim();
        }

        if (phone == null || phone.length() <= 0) {
            phoneError.setText("请填手机号");
            phoneError.setVisibility(View.VISIBLE);
            return null;
        }

        if (!PhoneValidator.isValid(phone)) {
            phoneError.setText("手机号错误");
            phoneError.setVisibility(View.VISIBLE);
            return null;
        }

        phoneError.setVisibility(View.GONE);

        return phone;
    }

    /**
     * 保存手机号，便于下次使用
     */
    final void savePhone(final String phone) {
        // Empty numbers are not stored, and the write is skipped when onCreate returned before
        // opening preferences. commit writes synchronously.
        if (!TextUtils.isEmpty(phone) && preferences != null) {
            preferences.edit().putString("phone", phone).commit();
        }
    }

    final String getSavedPhone() {
        // Returns an empty string when nothing was saved. preferences must already be open, so
        // call this only after onCreate has run fully.
        return preferences.getString("phone", "");
    }

    /**
     * 校验手机号和图片验证码，通过后提交第一步
     */
    final void submitPhoneStep() {
        // Phone and captcha are both validated before either result is checked, so both error
        // labels update in one tap.
        final String phone = getValidatedPhone();
        String code = codeInput.getText().toString();

        if (code != null && code.trim().length() > 0) {
            code = code.trim();
            codeError.setVisibility(View.GONE);
        } else {
            codeError.setText("请填验证码");
            codeError.setVisibility(View.VISIBLE);
            code = null;
        }

        if (phone != null && code != null) {
            showProgressDialog("验证中……", true);
            // Arguments are the step id, a constant "1", the phone, the captcha code, and nulls
            // for the SMS code and the password. PhoneVerifyCallback also receives the phone.
            ApiRequestSender.getInstance().findPassword(this, new PhoneVerifyCallback(this, phone),
                    String.valueOf(stepPhone), String.valueOf(1), phone, code, null, null);
        }
    }

    /**
     * 校验手机号和短信验证码，通过后提交第二步
     */
    final void submitSmsStep() {
        final String phone = getValidatedPhone();
        String smsCode = smsCodeInput.getText().toString();

        if (smsCode != null && smsCode.trim().length() > 0) {
            smsCode = smsCode.trim();
            smsCodeError.setVisibility(View.GONE);
        } else {
            smsCodeError.setText("请填验证码");
            smsCodeError.setVisibility(View.VISIBLE);
            smsCode = null;
        }

        if (phone != null && smsCode != null) {
            showProgressDialog("验证中……", true);
            // Same call shape as step one, with the captcha slot null and the SMS code in the next
            // slot.
            ApiRequestSender.getInstance().findPassword(this, new SmsVerifyCallback(this),
                    String.valueOf(stepSms), String.valueOf(1), phone, null, smsCode, null);
        }
    }

    /**
     * 校验新密码及确认密码，通过后提交第三步
     */
    final void submitPasswordStep() {
        final String phone = getValidatedPhone();
        final String input = newPasswordInput.getText().toString();
        // The illegal-character test uses the raw input, while the length and strength tests use
        // the trimmed text.
        String password = input.trim();

        if (PhoneValidator.hasIllegalChars(input)) {
            newPasswordError.setText(StringIds.password_format_error);
            newPasswordError.setVisibility(View.VISIBLE);
            password = null;
        } else if (password != null && password.length() != 0) {
            // The trimmed length must be 6 to 16. An all-digit password also needs at least 9
            // characters: "12345678" fails here, while "123456789" goes on to the isTooSimple
            // check. A 5-character entry falls to the else branch below and gets the format error.
            if (password.length() >= 6 && password.length() <= 16) {
                if (PhoneValidator.isNumeric(password) && password.length() < 9) {
                    newPasswordError.setText(StringIds.password_numeric_too_short);
                    newPasswordError.setVisibility(View.VISIBLE);
                    password = null;
                } else if (PhoneValidator.isTooSimple(password)) {
                    newPasswordError.setText(StringIds.password_too_simple);
                    newPasswordError.setVisibility(View.VISIBLE);
                    password = null;
                } else {
                    newPasswordError.setVisibility(View.GONE);
                }
            } else {
                newPasswordError.setText(getString(StringIds.password_format_error));
                newPasswordError.setVisibility(View.VISIBLE);
                password = null;
            }
        } else {
            newPasswordError.setText("密码不能为空");
            newPasswordError.setVisibility(View.VISIBLE);
            password = null;
        }

        // The confirmation is checked even when the new password failed, so both labels are
        // refreshed together. It must be non-blank and equal to the text of the new-password
        // field.
        String confirm = confirmPasswordInput.getText().toString();
        final String original = newPasswordInput.getText().toString();

        if (confirm != null && confirm.trim().length() > 0) {
            confirm = confirm.trim();
            if (confirm.contentEquals(original)) {
                confirmPasswordError.setVisibility(View.GONE);
            } else {
                confirmPasswordError.setText("两次输入不匹配");
                confirmPasswordError.setVisibility(View.VISIBLE);
                confirm = null;
            }
        } else {
            confirmPasswordError.setText("请确认新密码");
            confirmPasswordError.setVisibility(View.VISIBLE);
            confirm = null;
        }

        // The trimmed password, not the raw field text, is sent as the last argument.
        if (phone != null && password != null && confirm != null) {
            showProgressDialog("验证中……", true);
            ApiRequestSender.getInstance().findPassword(this, new PasswordResetCallback(this),
                    String.valueOf(stepPassword), String.valueOf(1), phone, null, null, password);
        }
    }

    /**
     * Removes pending ticks, puts the button back in its enabled full-count state and stores 0
     * seconds left, so a later resumeCountdown also resets instead of restoring. Exceptions from
     * removing messages are ignored.
     */
    final void resetCountdown() {
        try {
            handler.removeMessages(0);
        } catch (final Exception e) {
            // ignore
        }
        countdownFinished = true;
        remainSeconds = 300;
        getSmsCodeButton.setText("获取短信验证码  " + remainSeconds);
        getSmsCodeButton.setEnabled(true);
        getSmsCodeButton.setTextColor(getResources().getColor(ColorRes.text_enabled));

        preferences.edit().putLong(lastTimePausedKey, System.currentTimeMillis()).putInt(lastRemainSecondsKey, 0)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;

        // Also runs right after onCreate on first start, when the stored remainder defaults to 0
        // and the countdown resets.
        resumeCountdown();
    }

    final void resumeCountdown() {
        // A missing timestamp defaults to now and a missing remainder to 0, and that combination
        // always leads to resetCountdown.
        long timestamp = preferences.getLong(lastTimePausedKey, System.currentTimeMillis());
        int remainingSeconds = preferences.getInt(lastRemainSecondsKey, 0);
        // Elapsed whole seconds since the last save. Paused with 120 left and resumed 45.6 s later
        // gives 45, so the countdown continues from 75 with the next tick a second away. Resumed
        // 120 or more seconds later, it resets.
        long totalSeconds = (System.currentTimeMillis() - timestamp) / 1000;

        if (totalSeconds < remainingSeconds) {
            countdownFinished = false;

            remainSeconds = remainingSeconds - (int) totalSeconds;
            handler.sendEmptyMessageDelayed(0, 1000);
            getSmsCodeButton.setText("获取短信验证码  " + remainSeconds);
            getSmsCodeButton.setEnabled(false);
            getSmsCodeButton.setTextColor(getResources().getColor(ColorRes.text_disabled));
        } else {
            resetCountdown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;
        countdownFinished = true;
        // Saves the current time and the seconds left; a full 300 is saved as 0 so an unstarted
        // countdown is not restored. resumeCountdown compares elapsed wall-clock time against this
        // remainder.
        preferences.edit().putLong(lastTimePausedKey, System.currentTimeMillis())
                .putInt(lastRemainSecondsKey, remainSeconds == 300 ? 0 : remainSeconds).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
