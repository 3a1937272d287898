/*
 * Runs the registration form. onCreate binds the username, password, confirmation, email and
 * captcha fields to watcher, focus and clear listeners, and limits username input through
 * usernameFilter. submitRegister checks the fields in a fixed order, shows the first failure in
 * that field's error view and stops. Only when all checks pass does it call
 * LoginManager.requestRegister with the launching userid and registerCallback. finishWithResult
 * returns the new credentials with result code 200 and, when a userid was given, also opens
 * GJLifeLoginActivity with them so that screen logs in at once.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class GJLifeRegisterActivity extends GJLifeActivity {

    private Button registerButton;

    private TextView titleView;
    EditText usernameInput;
    ImageView clearUsernameButton;
    TextView usernameErrorView;
    EditText passwordInput;
    ImageView clearPasswordButton;
    TextView passwordErrorView;
    EditText confirmPasswordInput;
    ImageView clearConfirmButton;
    TextView confirmErrorView;
    EditText emailInput;
    ImageView clearEmailButton;
    TextView emailErrorView;
    private View captchaLayout;
    EditText captchaInput;
    ImageView clearCaptchaButton;
    TextView captchaErrorView;
    ImageView captchaImage;

    View captchaRow;
    /**
     * When true, onCreate shows and loads the captcha and submitRegister demands captcha text.
     */
    boolean captchaRequired;

    /**
     * Read from the "userid" extra. It is passed to requestRegister, and when non-empty it makes
     * finishWithResult open the login screen.
     */
    private String userId = null;

    private String username;
    private String password;
    private String confirmPassword;
    private String email;

    /**
     * Starts at -1 so the first pre-incremented value sent with a request is 0.
     */
    int requestSeq = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this flag is true after super.onCreate, no layout or listener is set up.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.LAYOUT_REGISTER);
        userId = getIntent().getStringExtra("userid");
        titleView = (TextView) findViewById(IdRes.titleText);
        titleView.setText("注册");
        usernameInput = (EditText) findViewById(IdRes.registerUsernameInput);
        clearUsernameButton = (ImageView) findViewById(IdRes.registerClearUsernameButton);
        usernameErrorView = (TextView) findViewById(IdRes.registerUsernameErrorView);
        passwordInput = (EditText) findViewById(IdRes.registerPasswordInput);
        clearPasswordButton = (ImageView) findViewById(IdRes.registerClearPasswordButton);
        passwordErrorView = (TextView) findViewById(IdRes.registerPasswordErrorView);

        confirmPasswordInput = (EditText) findViewById(IdRes.confirmPasswordInput);
        clearConfirmButton = (ImageView) findViewById(IdRes.clearConfirmButton);
        confirmErrorView = (TextView) findViewById(IdRes.confirmErrorView);

        emailInput = (EditText) findViewById(IdRes.emailInput);
        clearEmailButton = (ImageView) findViewById(IdRes.clearEmailButton);
        emailErrorView = (TextView) findViewById(IdRes.emailErrorView);
        registerButton = (Button) findViewById(IdRes.registerButton);
        usernameInput.addTextChangedListener(new RegisterUsernameFieldWatcher(this));
        // setFilters replaces any filters from the layout, so usernameFilter is the only one left
        // on this field.
        usernameInput.setFilters(new InputFilter[]{
                usernameFilter
        });
        usernameInput.setOnFocusChangeListener(new RegisterUsernameFieldFocusListener(this));
        clearUsernameButton.setOnClickListener(new RegisterUsernameFieldClearListener(this));

        passwordInput.addTextChangedListener(new RegisterPasswordFieldWatcher(this));
        passwordInput.setOnFocusChangeListener(new RegisterPasswordFieldFocusListener(this));
        clearPasswordButton.setOnClickListener(new RegisterPasswordFieldClearListener(this));

        confirmPasswordInput.addTextChangedListener(new RegisterConfirmFieldWatcher(this));
        confirmPasswordInput.setOnFocusChangeListener(new RegisterConfirmFieldFocusListener(this));
        clearConfirmButton.setOnClickListener(new RegisterConfirmFieldClearListener(this));

        emailInput.addTextChangedListener(new RegisterEmailFieldWatcher(this));
        emailInput.setOnFocusChangeListener(new RegisterEmailFieldFocusListener(this));
        clearEmailButton.setOnClickListener(new RegisterEmailFieldClearListener(this));

        captchaLayout = findViewById(IdRes.captchaLayout);
        captchaInput = (EditText) findViewById(IdRes.captchaInput);
        clearCaptchaButton = (ImageView) findViewById(IdRes.clearCaptchaButton);
        captchaErrorView = (TextView) findViewById(IdRes.registerCaptchaErrorView);

        // Unless captchaRequired is already true here, the captcha layout starts hidden and no
        // image is requested.
        if (captchaRequired) {
            captchaLayout.setVisibility(View.VISIBLE);
        } else {
            captchaLayout.setVisibility(View.GONE);
        }
        captchaInput.addTextChangedListener(new RegisterCaptchaFieldWatcher(this));
        captchaInput.setOnFocusChangeListener(new RegisterCaptchaFieldFocusListener(this));
        clearCaptchaButton.setOnClickListener(new RegisterCaptchaFieldClearListener(this));
        captchaImage = (ImageView) findViewById(IdRes.captchaImage);
        captchaRow = findViewById(IdRes.captchaRow);
        captchaRefreshText = (TextView) findViewById(IdRes.captchaRefreshText);
        captchaRefreshText.setOnClickListener(new RegisterCaptchaRefreshClickListener(this));
        registerButton.setOnClickListener(new RegisterSubmitClickListener(this));

        if (captchaRequired) {
            loadCaptcha();
        }
    }

    /**
     * Shows the captcha layout, then builds the image URL from the "random_code_url" preference or
     * its default. Only an empty stored value leads to the toast.
     */
    final void loadCaptcha() {
        captchaLayout.setVisibility(View.VISIBLE);
        SharedPreferences sp = getSharedPreferences("life-business", Context.MODE_PRIVATE);
        String CUSTON_CAPTCHA_URL = sp.getString("random_code_url", "http://wap.example/ajax.php?module=mclient_captcha&dir=common");
        if (!TextUtils.isEmpty(CUSTON_CAPTCHA_URL)) {
            captchaRow.setVisibility(View.VISIBLE);
            int width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()
            );

            int height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()
            );
            // Adds GJApplication.appName as the tag and marks the request as register. Sizes go in
            // as strings so MessageFormat adds no grouping separators, and the timestamp makes
            // each URL distinct.
            final String captchaUrl = MessageFormat.format(
                    CUSTON_CAPTCHA_URL + "&type=register&tag={0}&nocach={1}&uuid={2}&w={3}&h={4}",
                    GJApplication.appName, String.valueOf(System.currentTimeMillis()), DataUtils.getUUID(this), String.valueOf(width),
                    String.valueOf(height)
            );

            ImageRequest imageRequest = new ImageRequest();
            imageRequest.url = captchaUrl;
            imageRequest.requestType = "postImage";
            imageRequest.width = width;
            imageRequest.height = height;
            imageRequest.callback = new RegisterCaptchaCallback(this);
            ImageLoader.getInstance().load(imageRequest);
        } else {
            toast("无法获取验证码");
        }
    }

    /**
     * Each check returns on failure, so at most one new error is shown per call, and later fields
     * are not read until the earlier ones pass.
     */
    public final void submitRegister() {
        username = usernameInput.getText().toString().trim();
        if (username == null || username.length() == 0) {
            usernameErrorView.setText("用户名不能为空");
            usernameErrorView.setVisibility(View.VISIBLE);
            return;
        }

        // Matches characters in the common CJK range. The pattern has no groups, so groupCount()
        // is 0 and the inner loop adds exactly 1 per match.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(username);
        int counts = 0;
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                counts += 1;
            }
        }

        // Each CJK character weighs 2 and any other character 1, which equals the length plus the
        // CJK count. "张三ab" gives 2*2 + 2 = 6, inside the 4 to 20 range; "ab" gives 2 and fails.
        counts = counts * 2 + (username.length() - counts);

        if (counts < 4 || counts > 20) {
            usernameErrorView.setText(StringRes.username_length_msg);
            usernameErrorView.setVisibility(View.VISIBLE);
            return;
        }

        if (!username.matches("^[\\w|\\u4E00-\\u9FA5]*$")) {
            usernameErrorView.setText(getString(StringRes.username_invalid_msg));
            usernameErrorView.setVisibility(View.VISIBLE);
            return;
        }

        // An 11-digit string starting with 1 and then 3, 4, 5 or 8 is refused with the
        // username-exists message.
        if (username.matches("^1[3458]\\d{9}$")) {
            usernameErrorView.setText(getString(StringRes.username_exists_msg));
            usernameErrorView.setVisibility(View.VISIBLE);
            return;
        }

        password = passwordInput.getText().toString().trim();

        if (password == null || password.length() == 0) {
            passwordErrorView.setText("密码不能为空");
            passwordErrorView.setVisibility(View.VISIBLE);
            return;
        }

        // Length is checked on the trimmed text and must be 6 to 16 characters.
        if (password.length() < 6 || password.length() > 16) {
            passwordErrorView.setText(getString(StringRes.password_length_msg));
            passwordErrorView.setVisibility(View.VISIBLE);
            return;
        }

        // Only ASCII letters and digits are allowed, both must be present, and they must form at
        // most three alternating runs. "abc123", "12ab34" and "ab12cd" pass; "abcdef", "123456"
        // and "a1b2c3" fail.
        if (!password.matches("[A-Za-z]+[0-9]+|[0-9]+[A-Za-z]+|[0-9]+[A-Za-z]+[0-9]+|[A-Za-z]+[0-9]+[A-Za-z]+")) {
            passwordErrorView.setText(StringRes.password_invalid_msg);
            passwordErrorView.setVisibility(View.VISIBLE);
            return;
        }

        confirmPassword = confirmPasswordInput.getText().toString().trim();

        // Both values are trimmed before comparing, so entries that differ only in surrounding
        // spaces still match.
        if (!confirmPassword.equals(password)) {
            confirmErrorView.setText(StringRes.confirm_mismatch_msg);
            confirmErrorView.setVisibility(View.VISIBLE);
            return;
        }

        email = emailInput.getText().toString().trim();

        // Email is optional; an empty field skips validation and is sent as the empty string.
        if (!email.equals("")) {
            if (!email.matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
                emailErrorView.setText(getString(StringRes.email_invalid_msg));
                emailErrorView.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (captchaRequired && captchaInput.getText().length() == 0) {
            captchaErrorView.setText("请输入验证码");
            captchaErrorView.setVisibility(View.VISIBLE);
            return;
        }

        // Reached only when every check passed; only the captcha error view is reset here.
        captchaErrorView.setVisibility(View.GONE);

        showProgressDialog("账号注册中", true);
        String captcha = captchaRequired ? captchaInput.getText().toString().trim() : null;
        // requestSeq is pre-incremented, so the first request carries 0; registerCallback receives
        // the response.
        LoginManager.requestRegister(
                username, password, userId, email, captcha, ++requestSeq, registerCallback
        );
    }

    /**
     * Result code 200 with username and password extras is what
     * GJLifeLoginActivity.onActivityResult looks for. With a non-empty userId the login screen is
     * also started with the same extras, which makes its onCreate call login directly. This screen
     * finishes either way.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        setResult(200, intent);
        DataUtils.toast(this, "注册成功", 1);
        if (userId != null && userId.length() > 0) {
            intent = new Intent(this, GJLifeLoginActivity.class);
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Built at construction, before onCreate, so it is ready when setFilters runs there.
     */
    InputFilter usernameFilter = new RegisterByteLengthInputFilter(this);

    private TextView captchaRefreshText;

    /**
     * Created at construction and holds this activity; it handles every requestRegister response.
     */
    private RequestHandler registerCallback = new RegisterLoginHttpListener(this);

}
