/*
 * Runs a three-step password recovery screen. Step one takes a phone number and an image captcha,
 * step two a six-digit SMS code, and step three a new password typed twice. Each verify method
 * checks its fields and shows or hides the matching error hint. Only when every field passes does
 * it show a progress dialog and call findPassword, with the step number as the first argument.
 * showStep swaps the visible step layout and records currentStep, and loadRandomCode fetches the
 * captcha image. Listeners and callbacks in the same package are built with this activity, and the
 * countdown fields are reconciled in onResume and stopped in onDestroy.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.PhoneValidator;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ForgotPasswordActivity extends GJLifeActivity {

    /**
     * password regex
     */
    private final String passwordPattern = "[A-Za-z]+[0-9]+|[0-9]+[A-Za-z]+|[0-9]+[A-Za-z]+[0-9]+|[A-Za-z]+[0-9]+[A-Za-z]+";

    private TextView centerText;
    /**
     * The step now on screen, 1 to 3, set in onCreate and by every showStep call.
     */
    int currentStep;
    EditText phoneEdit;
    ImageView phoneClearView;
    ImageView randomCodeImage;
    private LinearLayout stepOneLayout;
    private LinearLayout stepTwoLayout;

    /**
     * step1 error hint
     */
    private TextView phoneErrorHint;
    EditText randomCodeEdit;
    ImageView randomCodeClearView;
    TextView randomCodeErrorHint;
    private TextView changeRandomCode;
    TextView messageCodeFailedHint;
    EditText messageCodeEdit;
    ImageView messageCodeClearView;
    TextView messageCodeErrorHint;
    Button nextButton;
    EditText newPasswordEdit;
    ImageView newPasswordClearView;
    TextView newPasswordErrorHint;
    EditText newPasswordConfirmEdit;
    ImageView newPasswordConfirmClearView;
    TextView newPasswordConfirmError;
    private LinearLayout stepOneLayoutOuter;
    private LinearLayout stepTwoLayoutOuter;
    private LinearLayout stepThreeLayout;
    private LinearLayout stepThreeLayoutOuter;
    /**
     * These are constant variables with literal values, which is what lets showStep use them as
     * switch case labels.
     */
    private final int stepOneId = 1;
    private final int stepTwoId = 2;
    private final int stepThreeId = 3;
    ProgressBar randomProgressBar;
    TextView phoneSuccessVerify;
    Button getMessageCodeButton;

    // counter down
    Timer timer = new Timer();
    /**
     * The task driving the SMS countdown; onResume cancels it once the countdown is judged to be
     * over.
     */
    TimerTask countdownTask;
    /**
     * A value of -1 means no countdown is running; onResume restores countdown state only when
     * this is positive.
     */
    long startTime = -1;
    /**
     * Seconds counted so far, reset to 0 together with startTime.
     */
    long elapsedSeconds = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // After an unexpected stop, the method returns before any layout or view field is set, so
        // every view field stays null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(R.layout.activity_forgot_password);

        centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText("找回密码");

        currentStep = 1;

        stepOneLayoutOuter = (LinearLayout) findViewById(R.id.step_one);
        stepOneLayout = (LinearLayout) findViewById(R.id.step_one_layout);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_text);
        phoneClearView = (ImageView) findViewById(R.id.phone_clear_view);
        phoneErrorHint = (TextView) findViewById(R.id.phone_error_hint);

        randomCodeEdit = (EditText) findViewById(R.id.random_code_edit_text);
        randomCodeClearView = (ImageView) findViewById(R.id.random_code_clear_view);
        randomCodeErrorHint = (TextView) findViewById(R.id.random_code_error_hint);
        randomCodeImage = (ImageView) findViewById(R.id.random_code);
        changeRandomCode = (TextView) findViewById(R.id.change_random_code);
        randomProgressBar = (ProgressBar) findViewById(R.id.random_progressbar);

        stepTwoLayoutOuter = (LinearLayout) findViewById(R.id.step_two);
        stepTwoLayout = (LinearLayout) findViewById(R.id.step_two_layout);
        phoneSuccessVerify = (TextView) findViewById(R.id.phone_success_verify);
        messageCodeFailedHint = (TextView) findViewById(R.id.message_code_failed_hint);
        getMessageCodeButton = (Button) findViewById(R.id.get_message_code_button);
        messageCodeEdit = (EditText) findViewById(R.id.message_code_edit_text);
        messageCodeClearView = (ImageView) findViewById(R.id.message_code_clear_view);
        messageCodeErrorHint = (TextView) findViewById(R.id.message_code_error_hint);

        stepThreeLayoutOuter = (LinearLayout) findViewById(R.id.step_three);
        stepThreeLayout = (LinearLayout) findViewById(R.id.step_three_layout);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_edit_text);
        newPasswordClearView = (ImageView) findViewById(R.id.new_password_clear_view);
        newPasswordErrorHint = (TextView) findViewById(R.id.new_password_error_hint);
        newPasswordConfirmEdit = (EditText) findViewById(R.id.new_password_confirm_edit_text);
        newPasswordConfirmClearView = (ImageView) findViewById(R.id.new_password_confirm_clear_view);
        newPasswordConfirmError = (TextView) findViewById(R.id.new_password_confirm_error);

        /**
         * next submit button
         */
        nextButton = (Button) findViewById(R.id.next_button);

        // add edit text listener
        phoneEdit.addTextChangedListener(new ForgotPasswordPhoneInputWatcher(this));
        phoneClearView.setOnClickListener(new ForgotPasswordPhoneClearListener(this));

        randomCodeEdit.addTextChangedListener(new ForgotPasswordCaptchaInputWatcher(this));
        randomCodeClearView.setOnClickListener(new ForgotPasswordCaptchaClearListener(this));

        // step 2
        messageCodeEdit.addTextChangedListener(new ForgotPasswordMessageCodeInputWatcher(this));
        messageCodeClearView.setOnClickListener(new ForgotPasswordMessageCodeClearListener(this));

        // step 3
        newPasswordEdit.addTextChangedListener(new ForgotPasswordNewPasswordInputWatcher(this));
        newPasswordClearView.setOnClickListener(new ForgotPasswordNewPasswordClearListener(this));
        newPasswordConfirmEdit.addTextChangedListener(new ForgotPasswordConfirmInputWatcher(this));
        newPasswordConfirmClearView.setOnClickListener(new ForgotPasswordConfirmClearListener(this));

        // The captcha refresh link and the SMS code button are wired here, alongside the per-field
        // listeners above.
        changeRandomCode.setOnClickListener(new ForgotPasswordChangeCaptchaClickListener(this));
        getMessageCodeButton.setOnClickListener(new GetCodeClickListener(this));
        // One next button is wired for all three steps; currentStep is the state that tells the
        // steps apart.
        nextButton.setOnClickListener(new ForgotPasswordStepClickListener(this));

        // init
        showStep(stepOneId);

        // The captcha is requested at once, because step one cannot be completed without it.
        loadRandomCode();
    }

    /**
     * step 1: checks the phone number and the captcha, then sends them
     */
    final void verifyPhoneAndCaptcha() {
        // The phone is validated first, so its hint updates even when the captcha is also missing;
        // a failure yields null.
        String phone = getValidPhoneNumber();
        String input = randomCodeEdit.getText().toString();
        String randomCode;
        // An empty captcha after trimming shows the fill-in hint and leaves randomCode null.
        if (input != null) {
            randomCode = input.trim();
            if (randomCode.length() > 0) {
                randomCodeErrorHint.setVisibility(View.GONE);
            } else {
                randomCodeErrorHint.setText("请填验证码");
                randomCodeErrorHint.setVisibility(View.VISIBLE);
                randomCode = null;
            }
        } else {
            randomCodeErrorHint.setText("请填验证码");
            randomCodeErrorHint.setVisibility(View.VISIBLE);
            randomCode = null;
        }
        // Every hint has already been updated, so the user sees all errors at once; the request
        // goes out only if both fields pass.
        if (phone != null && randomCode != null) {
            // Step "1" carries the captcha, while the SMS code and password slots are null;
            // PhoneVerifyCallback receives the phone that was sent.
            showProgressDialog("验证中……", true);
            ApiRequestSender.getInstance().findPassword(this, new PhoneVerifyCallback(this, phone),
                    String.valueOf(1), String.valueOf(1), phone, randomCode, null, null);
        }
    }

    /**
     * step 2: checks the six digit message code, then sends it
     */
    final void verifyMessageCode() {
        // The phone field is re-validated here, so a number edited after step one is checked
        // again.
        String phone = getValidPhoneNumber();
        String input = messageCodeEdit.getText().toString();
        String messageCode;
        if (input != null) {
            messageCode = input.trim();
            if (messageCode.length() > 0) {
                // Only the length is checked, not the characters: "12345" and "1234567" show the
                // error hint, while "abcdef" passes.
                if (messageCode.length() == 6) {
                    messageCodeErrorHint.setVisibility(View.GONE);
                } else {
                    messageCodeErrorHint.setText("验证码错误");
                    messageCodeErrorHint.setVisibility(View.VISIBLE);
                    messageCode = null;
                }
            } else {
                messageCodeErrorHint.setText("请填验证码");
                messageCodeErrorHint.setVisibility(View.VISIBLE);
                messageCode = null;
            }
        } else {
            messageCodeErrorHint.setText("请填验证码");
            messageCodeErrorHint.setVisibility(View.VISIBLE);
            messageCode = null;
        }
        if (phone != null && messageCode != null) {
            // Step "2" sends the phone with the SMS code, and the captcha and password slots are
            // null.
            showProgressDialog("验证中……", true);
            ApiRequestSender.getInstance().findPassword(this, new MessageCodeVerifyCallback(this),
                    String.valueOf(2), String.valueOf(1), phone, null, messageCode, null);
        }
    }

    /**
     * step 3: checks the new password and its confirmation, then sends it
     */
    final void resetPassword() {
        String phone = getValidPhoneNumber();
        String input = newPasswordEdit.getText().toString();
        String newPassword;
        if (input != null) {
            newPassword = input.trim();
            if (newPassword.length() > 0) {
                // The length must be 6 to 16 after trimming, checked before the pattern. For
                // example, "ab1" fails on length and "abcdefgh" fails on the pattern.
                if (newPassword.length() >= 6 && newPassword.length() <= 16) {
                    if (!newPassword.matches(passwordPattern)) {
                        newPasswordErrorHint.setText("密码格式不对");
                        newPasswordErrorHint.setVisibility(View.VISIBLE);
                        newPassword = null;
                    } else {
                        newPasswordErrorHint.setVisibility(View.GONE);
                    }
                } else {
                    newPasswordErrorHint.setText("密码格式不对");
                    newPasswordErrorHint.setVisibility(View.VISIBLE);
                    newPassword = null;
                }
            } else {
                newPasswordErrorHint.setText("请输入新登录密码");
                newPasswordErrorHint.setVisibility(View.VISIBLE);
                newPassword = null;
            }
        } else {
            newPasswordErrorHint.setText("请输入新登录密码");
            newPasswordErrorHint.setVisibility(View.VISIBLE);
            newPassword = null;
        }
        // The confirmation is checked even when the new password failed, so both hints update in
        // the same pass.
        String confirmInput = newPasswordConfirmEdit.getText().toString();
        String passwordInput = newPasswordEdit.getText().toString();
        String confirmPassword;
        if (confirmInput != null) {
            confirmPassword = confirmInput.trim();
            if (confirmPassword.length() > 0) {
                if (confirmPassword.contentEquals(passwordInput)) {
                    newPasswordConfirmError.setVisibility(View.GONE);
                } else {
                    newPasswordConfirmError.setText("两次输入不匹配");
                    newPasswordConfirmError.setVisibility(View.VISIBLE);
                    confirmPassword = null;
                }
            } else {
                newPasswordConfirmError.setText("请确认新密码");
                newPasswordConfirmError.setVisibility(View.VISIBLE);
                confirmPassword = null;
            }
        } else {
            newPasswordConfirmError.setText("请确认新密码");
            newPasswordConfirmError.setVisibility(View.VISIBLE);
            confirmPassword = null;
        }
        if (phone != null && newPassword != null && confirmPassword != null) {
            // Step "3" sends only the new password; the confirmation never leaves the device.
            showProgressDialog("验证中……", true);
            ApiRequestSender.getInstance().findPassword(this, new ResetPasswordCallback(this),
                    String.valueOf(3), String.valueOf(1), phone, null, null, newPassword);
        }
    }

    /**
     * Makes one step's layout visible and hides the other two, marks its outer header, focuses its
     * first field and sends a numeric event to the event manager. Any id other than 2 or 3 falls
     * through to step one.
     */
    final void showStep(final int nexStep) {

        switch (nexStep) {
            case stepTwoId:
                currentStep = stepTwoId;
                stepOneLayoutOuter.setSelected(false);
                stepTwoLayoutOuter.setSelected(true);
                stepThreeLayoutOuter.setSelected(false);
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
                stepThreeLayout.setVisibility(View.GONE);
                messageCodeEdit.requestFocus();
                GJApplication.getEventManager().onEvent(777);
                break;
            case stepThreeId:
                currentStep = stepThreeId;
                stepOneLayoutOuter.setSelected(false);
                stepTwoLayoutOuter.setSelected(false);
                stepThreeLayoutOuter.setSelected(true);
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.VISIBLE);
                newPasswordEdit.requestFocus();
                GJApplication.getEventManager().onEvent(778);
                break;
            default:
                currentStep = stepOneId;
                stepOneLayoutOuter.setSelected(true);
                stepTwoLayoutOuter.setFocusable(false);
                stepThreeLayoutOuter.setSelected(false);
                stepOneLayout.setVisibility(View.VISIBLE);

                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.GONE);
                phoneEdit.requestFocus();
                GJApplication.getEventManager().onEvent(776);
                break;
        }
    }

    /**
     * Builds the captcha URL and starts an asynchronous image load; the image arrives in
     * ForgotPasswordCaptchaCallback, not as a return value.
     */
    final void loadRandomCode() {
        // The base URL is read from preferences, with a built-in default when nothing is stored; a
        // stored empty value leads to the toast branch.
        final String url = this.getSharedPreferences("life-business", Context.MODE_PRIVATE).getString("random_code_url",
                "http://wap.site.example/ajax.php?module=mclient_captcha&dir=common");
        if (!TextUtils.isEmpty(url)) {

            // 80 by 24 dp is converted to pixels for the current density, so at density 2.0 the
            // image is requested as 160 by 48.
            final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            // MessageFormat fills slots {0} to {3} with the current millis (a cache buster), the
            // device UUID and the pixel size. The values are passed as strings so that
            // MessageFormat does not insert digit grouping into numbers.
            final String realUrl = MessageFormat.format(
                    url + "&type=get_password&tag=phone&nocach={0}&uuid={1}&w={2}&h={3}",
                    new Object[] {
                            String.valueOf(System.currentTimeMillis()), DataUtils.getUUID(this),
                            String.valueOf(width), String.valueOf(height)
                    });

            // start
            randomProgressBar.setVisibility(View.VISIBLE);

            ImageRequest request = new ImageRequest();
            request.url = realUrl;
            request.type = "postImage";
            request.width = width;
            request.height = height;
            request.callback = new ForgotPasswordCaptchaCallback(this);
            ImageLoader.getInstance().load(request);
        } else {
            toast("无法获取验证码");
        }
    }

    /**
     * Returns the trimmed number when PhoneValidator accepts it and null otherwise, updating
     * phoneErrorHint in both cases. All three verify methods depend on it.
     */
    public final String getValidPhoneNumber() {
        final String phone = phoneEdit.getText().toString();
        String finalPhone = null;
        if (phone != null) {
            String finalString = phone.trim();
            if (finalString.length() > 0) {
                if (!PhoneValidator.isValidPhone(finalString)) {
                    phoneErrorHint.setText("手机号错误");
                    phoneErrorHint.setVisibility(View.VISIBLE);
                } else {
                    phoneErrorHint.setVisibility(View.GONE);
                    finalPhone = finalString;
                }
            } else {
                phoneErrorHint.setText("请填手机号");
                phoneErrorHint.setVisibility(View.VISIBLE);
            }
        } else {
            phoneErrorHint.setText("请填手机号");
            phoneErrorHint.setVisibility(View.VISIBLE);
        }
        return finalPhone;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // backBtn belongs to the base activity and can be null, hence the guard before replacing
        // its listener.
        if (backBtn != null) {
            // rewrite back button
            backBtn.setOnClickListener(new HideKeyboardBackClickListener(this));
        }

        // restore the countdown state
        if (startTime > 0) {
            Time time = new Time();
            long now = time.gmtoff;
            long elapsed = now - startTime;
            // Elapsed values from 0 to 299 keep the countdown going; a negative value or one of
            // 300 and up ends it.
            if (elapsed < 300L && elapsed >= 0) {
                elapsedSeconds = elapsed;
                getMessageCodeButton.setText("获取短信验证码  " + elapsed);
            } else {
                // stop timer and close counter down
                if (countdownTask != null) {
                    countdownTask.cancel();
                }

                getMessageCodeButton.setText("获取短信验证码  300");
                getMessageCodeButton.setEnabled(true);
                getMessageCodeButton.setTextColor(getResources().getColor(R.color.black));
                // Setting startTime back to -1 keeps later resumes out of this branch until a new
                // countdown starts.
                startTime = -1;
                elapsedSeconds = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Timer.cancel discards any scheduled countdown task, so it cannot run after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The SMS code request handler, created along with the activity instance.
     */
    RequestHandler callback = new SmsCodeRequestCallback(this);

}
