/*
 * Drives the account login screen. onCreate wires the username, password and captcha inputs, their
 * clear buttons and error views to listener objects, and fills in the first saved username. It
 * logs in at once when the launching intent carries both a username and a password. login takes
 * its credentials from its arguments or from the inputs. It checks the username, the password and,
 * when captchaRequired is set, the captcha, and only then calls LoginManager.requestLogin with a
 * new sequence number and loginCallback. A static instance reference lets closeLoginScreen finish
 * the live screen from elsewhere; onDestroy clears it.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.login.QQLogin;
import com.oblalor.android.lib.login.WeiboLoginCallback;
import com.oblalor.android.lib.login.ThirdPartyLoginCallback;
import com.oblalor.android.lib.util.DensityUtil2;

import java.text.MessageFormat;

public class GJLifeLoginActivity extends GJLifeActivity {

    /**
     * Set by each onCreate; onDestroy of any instance and closeLoginScreen set it back to null.
     */
    private static GJLifeLoginActivity instance = null;

    private TextView captchaRefreshText;
    EditText passwordInput;
    ImageView clearPasswordButton;
    View passwordErrorView;
    EditText usernameInput;
    ImageView clearUsernameButton;
    View usernameErrorView;
    private Button loginButton;
    private View captchaLayout;
    EditText captchaInput;
    private View captchaErrorView;
    ImageView clearCaptchaButton;
    ImageView captchaImage;
    View captchaRow;

    /**
     * When true, onCreate shows the captcha layout and loads an image, and login sends nothing
     * until captchaInput has text.
     */
    boolean captchaRequired;
    /**
     * login sets this back to null just before each request is sent.
     */
    String captchaToken;

    /**
     * Read from the "extra_from" extra, default 0; the value 1 changes the login button to the
     * log-in-and-create label.
     */
    int fromType;

    private LinearLayout thirdPartyLayout1;
    private LinearLayout thirdPartyLayout2;

    private TextView titleView;
    private TextView registerButton;

    QQLogin qqLogin;

    /**
     * The last credentials login worked with; validatePassword and onActivityResult also overwrite
     * them.
     */
    protected String username;
    protected String password;

    PopupWindow errorPopup;

    /**
     * Starts at -1 so the pre-increment in login sends 0 with the first request, 1 with the
     * second, and so on.
     */
    int requestSeq = -1;

    /**
     * Read only in onActivityResult, where a non-null helper with a non-null manager receives the
     * activity result.
     */
    LoginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        mDefaultOpenAnimationIn = AnimConstants.openAnimIn;

        super.onCreate(savedInstanceState);
        // When this flag is true after super.onCreate, no view is bound and no instance is
        // recorded, so nothing below may run.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        instance = this;

        mContext = this.getApplicationContext();
        setContentView(LayoutIds.LAYOUT_LOGIN);

        final Intent intent = getIntent();
        // Without a launching intent no extras can be read, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }

        fromType = intent.getIntExtra("extra_from", 0);

        titleView = (TextView) findViewById(IdRes.titleText);
        titleView.setText("登录账户");

        registerButton = (TextView) findViewById(IdRes.registerText);
        registerButton.getLayoutParams().width = DensityUtil2.dipToPx(54.0F);
        registerButton.setText("注册");
        registerButton.setVisibility(View.VISIBLE);
        registerButton.setOnClickListener(new RegisterButtonListener(this));

        usernameErrorView = findViewById(IdRes.usernameErrorView);
        passwordErrorView = findViewById(IdRes.passwordErrorView);
        captchaErrorView = findViewById(IdRes.captchaErrorView);

        usernameInput = (EditText) findViewById(IdRes.usernameInput);
        clearUsernameButton = (ImageView) findViewById(IdRes.clearUsernameButton);
        // Only the first saved username is used, and the cursor is hidden in the prefilled field.
        String[] saveUserlist = LoginManager.getSavedUsernames();
        if (saveUserlist != null && saveUserlist.length != 0) {
            final String userName = saveUserlist[0];
            usernameInput.setText(userName);
            this.usernameInput.setCursorVisible(false);
        }
        // Read here so username already holds the prefilled value before the user types.
        username = usernameInput.getText().toString().trim();
        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
        usernameInput.setOnFocusChangeListener(new UsernameFocusListener(this));
        usernameInput.setOnTouchListener(new UsernameTouchListener(this));
        clearUsernameButton.setOnClickListener(new UsernameClearClickListener(this));

        passwordInput = (EditText) findViewById(IdRes.passwordInput);
        clearPasswordButton = (ImageView) findViewById(IdRes.clearPasswordButton);
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordInput.setOnTouchListener(new PasswordTouchListener(this));
        clearPasswordButton.setOnClickListener(new PasswordClearClickListener(this));

        captchaLayout = findViewById(IdRes.captchaLayout);
        captchaInput = (EditText) findViewById(IdRes.captchaInput);
        clearCaptchaButton = (ImageView) findViewById(IdRes.clearCaptchaButton);
        // Unless captchaRequired is already true at this point, the captcha layout starts hidden
        // and no image is loaded.
        if (captchaRequired) {
            captchaLayout.setVisibility(View.VISIBLE);
        } else {
            captchaLayout.setVisibility(View.GONE);
        }
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));
        captchaInput.setOnFocusChangeListener(new CaptchaFocusListener(this));
        clearCaptchaButton.setOnClickListener(new CaptchaClearListener(this));
        captchaImage = (ImageView) findViewById(IdRes.captchaImage);
        captchaRow = findViewById(IdRes.captchaRow);

        captchaRefreshText = (TextView) findViewById(IdRes.captchaRefreshText);

        captchaRefreshText.setOnClickListener(new LoginCaptchaRefreshClickListener(this));
        final LinearLayout forgotPasswordContainer = (LinearLayout) findViewById(IdRes.forgotPasswordContainer);
        forgotPasswordContainer.setOnClickListener(new ForgotPasswordClickListener(this));

        loginButton = (Button) findViewById(IdRes.loginButton);
        if (fromType == 1) {
            loginButton.setText("登录并创建");
        }
        loginButton.setOnClickListener(new HideKeyboardLoginListener(this));

        thirdPartyLayout1 = (LinearLayout) findViewById(IdRes.thirdPartyLayout1);
        thirdPartyLayout1.setOnClickListener(new QQLoginClickListener(this));

        thirdPartyLayout2 = (LinearLayout) findViewById(IdRes.thirdPartyLayout2);
        thirdPartyLayout2.setOnClickListener(new WeiboLoginClickListener(this));
        if (captchaRequired) {
            loadCaptcha();
        }
        // Both extras must be present for the automatic login.
        // GJLifeRegisterActivity.finishWithResult starts this screen with them. The error views
        // are hidden first because login shows them again only when a check fails.
        String userNameStr = getIntent().getStringExtra("username");
        String passwordStr = getIntent().getStringExtra("password");
        if (userNameStr != null && passwordStr != null) {
            usernameErrorView.setVisibility(View.GONE);
            passwordErrorView.setVisibility(View.GONE);
            login(userNameStr, passwordStr);
        }
    }

    /**
     * Non-empty arguments are copied into the fields. Otherwise the trimmed texts of both inputs
     * are used. Checks stop at the first failure. An empty username marks username, password and
     * any visible captcha as wrong. A password failing validatePassword(false) marks password and
     * captcha with no popup. A required but empty captcha gets a popup. Only when all checks pass
     * is a progress dialog shown and the request sent.
     */
    public final void login(String userName, String password) {
        if (userName != null && userName.length() > 0 && password != null && password.length() > 0) {
            this.username = userName;
            this.password = password;
            // The password input is filled too, because validatePassword reads the input and not
            // the argument.
            passwordInput.setText(password);
        } else {
            username = usernameInput.getText().toString().trim();
            this.password = passwordInput.getText().toString().trim();
        }

        if (TextUtils.isEmpty(this.username)) {
            usernameErrorView.setVisibility(View.VISIBLE);
            passwordErrorView.setVisibility(View.VISIBLE);
            usernameInput.setCursorVisible(false);
            passwordInput.setCursorVisible(false);
            if (captchaInput.getVisibility() == View.VISIBLE) {
                captchaErrorView.setVisibility(View.VISIBLE);
            }
        } else if (!validatePassword(false)) {
            passwordErrorView.setVisibility(View.VISIBLE);
            passwordInput.setCursorVisible(false);
            if (captchaInput.getVisibility() == View.VISIBLE) {
                captchaErrorView.setVisibility(View.VISIBLE);
            }
        } else if (captchaRequired && captchaInput.getText().length() == 0) {
            showErrorPopup(captchaInput, "请输入验证码");
            captchaErrorView.setVisibility(View.VISIBLE);
        } else {
            showProgressDialog("登录中...", true);
            // 点击登录
            String captcha = captchaRequired ? captchaInput.getText().toString().trim() : null;
            // Any token left from an earlier attempt is dropped before the new request goes out.
            this.captchaToken = null;
            getApplicationContext();
            // The pre-incremented requestSeq tags this request; loginCallback receives the
            // response.
            LoginManager.requestLogin(
                    username, this.password, captcha, ++requestSeq, loginCallback
            );
        }
    }

    /**
     * 登录密码验证提示界面
     */
    final boolean validatePassword(boolean isRet) {
        boolean result = false;
        // Overwrites the password field with the trimmed input text. The argument only decides
        // whether a failure is shown as an error view plus popup; the result is the same either
        // way. Length must be 6 to 16 after trimming: "abc12" (5) fails and "abc123" (6) passes.
        password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            if (isRet) {
                passwordErrorView.setVisibility(View.VISIBLE);
                showErrorPopup(passwordInput, "密码不能为空");
            }
        } else if (DensityUtil2.containsSpace(passwordInput.getText().toString())) {
            if (isRet) {
                passwordErrorView.setVisibility(View.VISIBLE);
                showErrorPopup(passwordInput, "密码不能有空格");
            }
        } else if (password.length() < 6 || password.length() > 16) {
            if (isRet) {
                passwordErrorView.setVisibility(View.VISIBLE);
                showErrorPopup(passwordInput, "密码为6-16个字符,不含空格");
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 加载验证码
     */
    final void loadCaptcha() {
        // The captcha layout is shown here, so callers need not do it. The URL comes from the
        // "random_code_url" preference in "life-business", or a built-in default when the key is
        // absent. Only an empty stored value reaches the toast branch.
        captchaLayout.setVisibility(View.VISIBLE);
        SharedPreferences sp = getSharedPreferences("life-business", Context.MODE_PRIVATE);
        String CUSTON_CAPTCHA_URL = sp.getString("random_code_url", "http://wap.example/ajax.php?module=mclient_captcha&dir=common");

        if (!TextUtils.isEmpty(CUSTON_CAPTCHA_URL)) {
            captchaRow.setVisibility(View.VISIBLE);
            // The size is 80 by 24 dp in pixels, e.g. 160 by 48 at density 2.0. The same numbers
            // go into the URL and the request.
            int width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()
            );
            int height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()
            );

            // Numbers are passed as strings because MessageFormat would otherwise format them with
            // locale grouping separators. The current time makes each URL different from the
            // previous one.
            final String captchaUrl = MessageFormat.format(
                    CUSTON_CAPTCHA_URL + "&type=login&nocach={0}&uuid={1}&w={2}&h={3}",
                    String.valueOf(System.currentTimeMillis()), DataUtils.getUUID(this), String.valueOf(width),
                    String.valueOf(height)
            );
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.url = captchaUrl;
            imageRequest.requestType = "postImage";
            imageRequest.width = width;
            imageRequest.height = height;
            imageRequest.callback = new CaptchaLoadListener(this);
            // The loaded result is handed to CaptchaLoadListener.
            ImageLoader.getInstance().load(imageRequest);
        } else {
            toast("无法获取验证码");
        }
    }

    /**
     * Can be called from any thread; the work is posted to the UI thread as LoginSuccessRunnable.
     */
    public final void refreshLoginInfo() {
        runOnUiThread(new LoginSuccessRunnable(this));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // resultCode 200 with username and password extras is what
        // GJLifeRegisterActivity.finishWithResult sets. Apart from that code, any non-null result
        // also goes to the login helper's manager, with a progress dialog shown first.
        if (data != null) {
            if (resultCode == 200) {
                final String userName = data.getStringExtra("username");
                final String userPassword = data.getStringExtra("password");
                if (userName != null && userPassword != null) {
                    this.username = userName;
                    refreshLoginInfo();
                }
            }
            if (loginHelper != null && loginHelper.getManager() != null) {
                showProgressDialog("账号登录中...", true);
                loginHelper.getManager().handleResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Static, so other screens can close the login screen without holding a reference. It does
     * nothing when no instance is recorded.
     */
    public static void closeLoginScreen() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        // Clears any error marks left from an earlier attempt each time the screen comes back to
        // the foreground.
        if (usernameErrorView.getVisibility() == View.VISIBLE) {
            usernameErrorView.setVisibility(View.GONE);
        }
        if (passwordErrorView.getVisibility() == View.VISIBLE) {
            passwordErrorView.setVisibility(View.GONE);
        }
        if (captchaErrorView.getVisibility() == View.VISIBLE) {
            captchaErrorView.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared so closeLoginScreen cannot finish a destroyed activity.
        instance = null;
        // qqLogin is assigned outside this class body, so it is released only if one was created.
        if (qqLogin != null) {
            qqLogin.release();
        }
        super.onDestroy();
    }

    void showErrorPopup(final View anchor, final String str) {
        // One popup is created lazily and reused; later calls only replace its text and show it
        // again under the new anchor.
        if (errorPopup == null) {
            final TextView contentView = (TextView) LayoutInflater.from(this).inflate(LayoutIds.LAYOUT_POPUP_TIP, null);
            errorPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final TextView contentView = (TextView) errorPopup.getContentView();
        contentView.setText(str);

        errorPopup.setFocusable(false);
        errorPopup.setOutsideTouchable(true);
        // PopupWindow needs a background before outside touches can dismiss it on older platform
        // versions.
        errorPopup.setBackgroundDrawable(new BitmapDrawable());

        getSystemService(Context.WINDOW_SERVICE);
        Paint textPaint = contentView.getPaint();
        float text = textPaint.measureText(str.toString());
        // The horizontal offset centres the text under the anchor and then moves it 30 dp left.
        // With an anchor of 600 px, text of 200 px and density 2, that is 300 - 100 - 60 = 140 px.
        // The y offset of -7 lifts it 7 px toward the field.
        int widht = anchor.getWidth() / 2 - (int) text / 2 - DensityUtil2.dipToPx(30.0F);
        errorPopup.showAsDropDown(anchor, widht, -7);
        // DismissDialogRunnable is posted on the anchor 3000 ms later; each call posts another.
        anchor.postDelayed(new DismissDialogRunnable(this), 3000L);
    }

    /**
     * These listener fields are built at construction, before onCreate, and each holds this
     * activity; loginCallback receives every login response.
     */
    com.oblalor.android.lib.http.RequestHandler loginCallback = new LoginResponseListener(this);
    ThirdPartyLoginCallback thirdPartyCallback = new ThirdPartyLoginListener(this);
    WeiboLoginCallback socialLoginCallback = new WeiboLoginListener(this);
}
