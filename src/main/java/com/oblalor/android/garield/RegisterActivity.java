/*
 * Runs the account sign-up screen. onCreate binds the user name, password, confirmation, email and
 * captcha fields, and gives each one a text watcher, a focus listener and a clear-button listener;
 * the submit button also gets a click listener. validateAndRegister checks the fields in a fixed
 * order and stops at the first failure, showing that field's error text; when every check passes
 * it shows a progress dialog and calls LoginManager.register with a new request number and the
 * RegisterResponseListener callback. finishWithResult returns the entered name and password to the
 * caller and, when a user id came in the intent, also starts the login screen. The captcha is an
 * image whose URL is read from shared preferences.
 */
package com.oblalor.android.garield;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends GJLifeActivity {
    /**
     * 用户ID
     */
    private String userId = null;

    /**
     * Pre-incremented before each register call, so the first request carries 0 and each later
     * attempt carries the next number.
     */
    int requestCode = -1;

    EditText userNameEdit;

    EditText passwordEdit;

    EditText confirmPasswordEdit;

    EditText emailEdit;

    private Button registerButton;

    /**
     * 邮箱
     */
    private String email;

    private View randomCodeContainer;

    EditText randomCodeEdit;

    ImageView randomCodeImage;

    /**
     * Made visible each time a captcha download starts in loadRandomCode.
     */
    View randomProgressBar;

    private TextView changeRandomCode;

    /**
     * 是否有验证码
     */
    boolean hasRandomCode;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 密码确认
     */
    private String confirmPassword;

    private TextView titleText;

    /**
     * 注册请求回调
     */
    private RequestHandler loginCallback = new RegisterResponseListener(this);

    ImageView userNameClear;

    /**
     * Each of the *Error views is given text and made visible by validateAndRegister when its own
     * field fails a check.
     */
    TextView userNameError;

    ImageView passwordClear;

    TextView passwordError;

    ImageView confirmPasswordClear;

    TextView confirmPasswordError;

    ImageView emailClear;

    TextView emailError;

    ImageView randomCodeClear;

    TextView randomCodeError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView and all binding, so every view field stays null for
        // the rest of this instance.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.register_windos_view);

        // Optional id that is sent along with the registration and, when it is non-empty, makes
        // finishWithResult also open the login screen.
        userId = getIntent().getStringExtra("userid");
        // 头部
        titleText = (TextView) findViewById(R.id.center_text);
        titleText.setText("注册");

        // 账号
        userNameEdit = (EditText) findViewById(R.id.user_name_edit);
        userNameClear = (ImageView) findViewById(R.id.user_name_clear);
        userNameError = (TextView) findViewById(R.id.user_name_error);

        // 密码
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        passwordClear = (ImageView) findViewById(R.id.password_clear);
        passwordError = (TextView) findViewById(R.id.password_error);

        // 确认密码
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
        confirmPasswordClear = (ImageView) findViewById(R.id.confirm_password_clear);
        confirmPasswordError = (TextView) findViewById(R.id.confirm_password_error);

        // 邮箱
        emailEdit = (EditText) findViewById(R.id.email_edit);
        emailClear = (ImageView) findViewById(R.id.email_clear);
        emailError = (TextView) findViewById(R.id.email_error);

        // 注册按钮
        registerButton = (Button) findViewById(R.id.register_button);
        registerButton.setBackgroundResource(R.drawable.content_button_back);

        // 账号输入框
        userNameEdit.addTextChangedListener(new RegisterUserNameInputWatcher(
                this));
        userNameEdit.setOnFocusChangeListener(new RegisterUserNameFocusListener(
                this));
        userNameClear.setOnClickListener(new RegisterUserNameClearListener(this));

        // 密码输入框
        passwordEdit.addTextChangedListener(new RegisterPasswordTextWatcher(this));
        passwordEdit
                .setOnFocusChangeListener(new RegisterPasswordFocusListener(
                        this));
        passwordClear
                .setOnClickListener(new RegisterPasswordClearListener(this));

        // 密码再次输入框
        confirmPasswordEdit
                .addTextChangedListener(new RegisterConfirmTextWatcher(this));
        confirmPasswordEdit
                .setOnFocusChangeListener(new RegisterConfirmFocusListener(
                        this));
        confirmPasswordClear
                .setOnClickListener(new RegisterConfirmClearListener(this));

        // 邮箱输入框
        emailEdit.addTextChangedListener(new RegisterEmailInputWatcher(this));
        emailEdit.setOnFocusChangeListener(new RegisterEmailFocusListener(
                this));
        emailClear.setOnClickListener(new RegisterEmailClearListener(this));

        // 验证码
        randomCodeContainer = findViewById(R.id.random_code_container);
        randomCodeEdit = (EditText) findViewById(R.id.random_code_edit);
        randomCodeClear = (ImageView) findViewById(R.id.clear_btn3);
        randomCodeError = (TextView) findViewById(R.id.random_code_error);
        // hasRandomCode decides whether the captcha row takes up space; when it is false the row
        // is GONE and validateAndRegister skips the captcha check.
        if (hasRandomCode)
            randomCodeContainer.setVisibility(View.VISIBLE);
        else
            randomCodeContainer.setVisibility(View.GONE);
        randomCodeEdit.addTextChangedListener(new RegisterCaptchaInputWatcher(
                this));
        randomCodeEdit
                .setOnFocusChangeListener(new RegisterCaptchaFocusListener(
                        this));
        randomCodeClear
                .setOnClickListener(new RegisterCaptchaClearListener(this));
        randomCodeImage = (ImageView) findViewById(R.id.random_code);
        randomProgressBar = findViewById(R.id.random_progressbar);
        changeRandomCode = (TextView) findViewById(R.id.change_random_code);
        changeRandomCode
                .setOnClickListener(new RegisterChangeCaptchaClickListener(this));

        // 注册按钮点击
        registerButton.setOnClickListener(new RegisterSubmitClickListener(this));

        // The captcha is fetched only after all captcha views are bound, because loadRandomCode
        // uses the container and the progress bar.
        if (hasRandomCode) {
            loadRandomCode();
        }
    }

    /**
     * 加载验证码
     */
    final void loadRandomCode() {
        // Forces the row to be visible even if onCreate hid it, so calling this method alone is
        // enough to show the captcha.
        randomCodeContainer.setVisibility(View.VISIBLE);
        SharedPreferences settings = getSharedPreferences(
                "life-business", Activity.MODE_PRIVATE);
        // A stored value takes priority over the built-in default, so only a URL saved as empty
        // leads to the failure toast.
        String randomCodeUrl = settings.getString(
                "random_code_url",
                "http://wap.lifeportal.example/ajax.php?module=mclient_captcha&dir=common");
        if (!TextUtils.isEmpty(randomCodeUrl)) {
            randomProgressBar.setVisibility(View.VISIBLE);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Converts 80 by 24 dp to whole pixels; at a density of 2.0 this gives w = 160 and h =
            // 48, which go into both the URL and the request.
            final int w = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 80, dm);
            final int h = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24, dm);
            // MessageFormat fills {0} to {4} in order with the app name, the current time in
            // milliseconds so each URL differs, the device UUID, the width and the height. These
            // parameters are appended with '&', so the stored URL must already contain a query
            // string.
            String imageUrl = MessageFormat
                    .format(
                            randomCodeUrl
                                    + "&type=register&tag={0}&nocach={1}&uuid={2}&w={3}&h={4}",
                            GJApplication.APP_NAME, String
                                    .valueOf(System.currentTimeMillis()),
                            com.oblalor.android.data.DataUtils.getUUID(this), String.valueOf(w),
                            String.valueOf(h));

            com.oblalor.android.data.ImageRequest request = new com.oblalor.android.data.ImageRequest();
            request.url = imageUrl;
            request.type = "postImage";
            request.width = w;
            request.height = h;
            // The callback receives the downloaded image, which was requested at the same pixel
            // size that was sent to the server.
            request.callback = new RegisterCaptchaLoadCallback(this);
            com.oblalor.android.data.ImageLoader.getInstance().load(request);
        } else {
            toast("无法获取验证码");
        }
    }

    /**
     * Checks the fields in order (name, password, confirmation, email, captcha) and returns at the
     * first failure. Error views shown by an earlier attempt are not hidden here, except for the
     * captcha error.
     */
    public final void validateAndRegister() {
        username = userNameEdit.getText().toString().trim();
        // A name that is empty or made only of spaces stops here.
        if ((username == null) || (username.length() == 0)) {
            userNameError.setText("用户名不能为空");
            userNameError.setVisibility(View.VISIBLE);
            return;
        }

        // 汉字按两个字符计算长度
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(username);
        // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one for
        // each ideograph found.
        int counter = 0;
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                counter++;
            }
        }
        // Length counts each ideograph as two characters. For example, 'ab张三' has a string length
        // of 4 and counter 2, so len = (4 - 2) + 2 * 2 = 6, which is within 4..20; a single
        // ideograph gives 2 and is rejected.
        int len = (username.length() - counter) + counter * 2;
        if ((len < 4) || (len > 20)) {
            userNameError.setText(R.string.username_rule1);
            userNameError.setVisibility(View.VISIBLE);
            return;
        } else if (!username.matches("^[\\w|\\u4E00-\\u9FA5]*$")) {
            userNameError.setText(this.getString(R.string.username_rule2));
            userNameError.setVisibility(View.VISIBLE);
            return;
        } else if (username.matches("^1[3458]\\d{9}$")) {
            userNameError.setText(this.getString(R.string.username_rule3));
            userNameError.setVisibility(View.VISIBLE);
            return;
        }
        password = passwordEdit.getText().toString().trim();

        // The password is trimmed first, so surrounding spaces do not count toward the 6..16
        // length.
        if ((password == null) || (password.length() == 0)) {
            passwordError.setText("密码不能为空");
            passwordError.setVisibility(View.VISIBLE);
            return;
        } else if ((password.length() < 6) || (password.length() > 16)) {
            passwordError.setText(this.getString(R.string.userpassword_rule));
            passwordError.setVisibility(View.VISIBLE);
            return;
        } else if (!password
                .matches("[A-Za-z]+[0-9]+|[0-9]+[A-Za-z]+|[0-9]+[A-Za-z]+[0-9]+|[A-Za-z]+[0-9]+[A-Za-z]+")) {
            // The whole password must match: only letters and digits, with both kinds present, in
            // at most three alternating runs. For example, 'abc123' and '1a2' pass, while 'abc'
            // and 'a1b2' (four runs) fail.
            passwordError.setText(R.string.userpassword_rule2);
            passwordError.setVisibility(View.VISIBLE);
            return;
        }
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // Both values are trimmed before the comparison, so ' abc123 ' confirms 'abc123'.
        if (!confirmPassword.equals(password)) {
            confirmPasswordError
                    .setText(R.string.registerConfirmPassWord_rule);
            confirmPasswordError.setVisibility(View.VISIBLE);
            return;
        }
        email = emailEdit.getText().toString().trim();
        // The email is optional; an empty field skips the check and is sent as an empty string.
        if (!email.equals("")) {
            if (!email
                    .matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
                emailError.setText(this.getString(R.string.registerMail_rule));
                emailError.setVisibility(View.VISIBLE);
                return;
            }
        }
        // The captcha must be non-empty only when it is enabled; otherwise its error view is
        // hidden.
        if (hasRandomCode && (randomCodeEdit.getText().length() == 0)) {
            randomCodeError.setText("请输入验证码");
            randomCodeError.setVisibility(View.VISIBLE);
            return;
        } else {
            randomCodeError.setVisibility(View.GONE);
        }
        showProgressDialog("账号注册中", true);

        // 注册!
        String randomCode = hasRandomCode ? randomCodeEdit.getText().toString()
                .trim() : null;
        // randomCode is null when no captcha is used, and the password is sent in its trimmed
        // form.
        LoginManager.register(username, password, userId, email, randomCode,
                ++requestCode, loginCallback);
    }

    public final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("username", username);
        data.putExtra("password", password);
        // Returns result code 200 rather than RESULT_OK, with the trimmed name and password in the
        // extras.
        setResult(200, data);
        com.oblalor.android.data.DataUtils.toast(this, "注册成功", Toast.LENGTH_LONG);
        // When a user id came in the intent, the login screen is also started with the same name
        // and password before this activity finishes.
        if ((userId != null) && (userId.length() > 0)) {
            Intent loginIntent = new Intent(RegisterActivity.this,
                    LoginActivity.class);
            loginIntent.putExtra("username", username);
            loginIntent.putExtra("password", password);
            startActivity(loginIntent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base call handles the back action first; the keyboard is then hidden using the user
        // name field's window token.
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userNameEdit.getApplicationWindowToken(), 0);
    }
}
