/*
 * Runs the login screen. onCreate wires the name, password and captcha fields to their watcher,
 * focus and clear listeners and fills in the first saved user name. It logs in at once when the
 * intent carries both a name and a password. login checks the input and sends
 * LoginManager.requestLogin with a rising sequence number, and loginCallback handles the reply.
 * loadRandomCode fetches a captcha image whose size is converted from dp to pixels. A static
 * instance lets finishLoginActivity close the current screen, and onDestroy clears it.
 */
package com.oblalor.android.garield;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.AltLoginResultListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.login.QQLogin;
import com.oblalor.android.lib.login.WeiboLogin;

import java.text.MessageFormat;

/**
 * Login screen of the house client: user name, password and captcha, or QQ and Weibo.
 */
public class LoginActivity extends GJLifeActivity {
    /**
     * Set in onCreate and cleared by finishLoginActivity or onDestroy; it holds only the most
     * recently created screen.
     */
    private static LoginActivity instance;

    EditText loginNameEdit;
    EditText passwordEdit;
    EditText randomCodeEdit;
    View loginNameClearBtn;
    View passwordClearBtn;
    View randomCodeClearBtn;
    TextView passwordError;
    TextView randomCodeError;
    ImageView randomCodeImage;
    View randomProgressBar;
    private View randomCodeContainer;
    CheckBox autoLoginCheckBox;
    /**
     * While true, login requires randomCodeEdit to have text and sends its trimmed text as the
     * captcha.
     */
    boolean showRandomCode;
    /** Login type of a QQ or Weibo sign-in ("qq", "sina"); null for a sign-in with name and password. */
    String loginType;
    /**
     * Starts at -1 and is pre-incremented for each request, so the first login sends 0.
     */
    int requestSeq = -1;
    String username;
    QQLogin qqLogin;
    WeiboLogin thirdPartyLogin;

    RequestHandler loginCallback = new LoginRequestCallback(this);
    AltLoginResultListener loginListener = new QqLoginResultListener(this);
    AltLoginResultListener thirdLoginListener = new WeiboLoginResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before instance is set or any view is bound, so all view fields stay null for
        // this instance.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        instance = this;
        setContentView(R.layout.house_c_activity_login);
        ((TextView) findViewById(R.id.center_text)).setText("登录");
        findViewById(R.id.left_btn).setOnClickListener(new LoginBackClickListener(this));
        findViewById(R.id.right_text_btn).setOnClickListener(new RegisterButtonClickListener(this));

        loginNameEdit = (EditText) findViewById(R.id.user_name_edit);
        loginNameClearBtn = findViewById(R.id.user_name_clear);
        String[] savedNames = LoginManager.getSavedUsernames();
        if (savedNames != null && savedNames.length > 0) {
            // Only index 0 of the saved names is used, and the cursor is hidden while it is shown.
            loginNameEdit.setText(savedNames[0]);
            loginNameEdit.setCursorVisible(false);
        }
        loginNameEdit.addTextChangedListener(new AccountInputWatcher(this));
        loginNameEdit.setOnFocusChangeListener(new AccountFocusListener(this));
        loginNameEdit.setOnTouchListener(new InputTouchListener(this));
        loginNameClearBtn.setOnClickListener(new AccountClearClickListener(this));

        passwordEdit = (EditText) findViewById(R.id.password_edit);
        passwordClearBtn = findViewById(R.id.password_clear);
        passwordError = (TextView) findViewById(R.id.password_error);
        passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordClearBtn.setOnClickListener(new PasswordClearClickListener(this));

        randomCodeContainer = findViewById(R.id.random_code_container);
        randomCodeEdit = (EditText) findViewById(R.id.random_code_edit);
        randomCodeClearBtn = findViewById(R.id.clear_btn3);
        randomCodeError = (TextView) findViewById(R.id.random_code_error);
        randomCodeImage = (ImageView) findViewById(R.id.random_code);
        randomProgressBar = findViewById(R.id.random_progressbar);
        randomCodeEdit.addTextChangedListener(new CaptchaInputWatcher(this));
        randomCodeEdit.setOnFocusChangeListener(new CaptchaFocusListener(this));
        randomCodeClearBtn.setOnClickListener(new CaptchaClearClickListener(this));
        findViewById(R.id.change_random_code).setOnClickListener(new ChangeCaptchaClickListener(this));
        // The captcha starts hidden and not required. loadRandomCode later shows the container but
        // never sets showRandomCode.
        setRandomCodeRequired(false);

        autoLoginCheckBox = (CheckBox) findViewById(R.id.auto_login);
        findViewById(R.id.login_btn).setOnClickListener(new LoginButtonClickListener(this));
        findViewById(R.id.forgot_password).setOnClickListener(new ForgotPasswordClickListener(this));
        findViewById(R.id.qq_login).setOnClickListener(new QqLoginClickListener(this));
        findViewById(R.id.weibo_login).setOnClickListener(new WeiboLoginClickListener(this));

        // 注册成功后带着账号密码打开本界面时直接登录
        String name = getIntent().getStringExtra("username");
        String password = getIntent().getStringExtra("password");
        if (name != null && password != null) {
            // Both extras must be present; even then, login falls back to the fields if either one
            // is empty.
            login(name, password);
        }
    }

    /**
     * Given values take precedence over the fields; the request goes out when name, password and
     * (if shown) captcha are filled in.
     */
    public final void login(String name, String password) {
        // Both values are replaced together when either is empty, so a call with only a name reads
        // both from the fields. Values passed in are not trimmed; values read from the fields are.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            name = loginNameEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
        }
        username = name;
        // Old errors are hidden first, so only the current problem is shown.
        passwordError.setVisibility(View.GONE);
        randomCodeError.setVisibility(View.GONE);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            passwordError.setText("请输入用户名和密码");
            passwordError.setVisibility(View.VISIBLE);
        } else if (showRandomCode && randomCodeEdit.getText().length() == 0) {
            randomCodeError.setText("请输入验证码");
            randomCodeError.setVisibility(View.VISIBLE);
        } else {
            showProgressDialog("登录中...", true);
            String captcha = showRandomCode ? randomCodeEdit.getText().toString().trim() : null;
            loginType = null;
            // Each attempt gets a new sequence number; loginCallback handles the reply.
            LoginManager.requestLogin(name, password, captcha, ++requestSeq, loginCallback);
        }
    }

    final void setRandomCodeRequired(boolean required) {
        showRandomCode = required;
        // Hiding the captcha also clears showRandomCode, which turns off the captcha check in
        // login.
        randomCodeContainer.setVisibility(required ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载验证码
     */
    final void loadRandomCode() {
        randomCodeContainer.setVisibility(View.VISIBLE);
        // The URL is read from the life-business preferences, with a built-in default when the key
        // is absent. A stored empty value stops here with a toast.
        String randomCodeUrl = getSharedPreferences("life-business", MODE_PRIVATE).getString(
                "random_code_url", "http://wap.lifeportal.example/ajax.php?module=mclient_captcha&dir=common");
        if (TextUtils.isEmpty(randomCodeUrl)) {
            toast("无法获取验证码");
            return;
        }
        randomProgressBar.setVisibility(View.VISIBLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension converts dp to pixels by screen density, so at density 2.0, 80 dp becomes
        // 160 px and 24 dp becomes 48 px, truncated to int.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
        ImageRequest request = new ImageRequest();
        // nocach carries the current time, so every load has a distinct URL. All four values are
        // passed as strings because MessageFormat would format numbers with grouping separators
        // such as 1,234.
        request.url = MessageFormat.format(randomCodeUrl + "&type=login&nocach={0}&uuid={1}&w={2}&h={3}",
                String.valueOf(System.currentTimeMillis()), DataUtils.getUUID(this), String.valueOf(w), String.valueOf(h));
        request.type = "postImage";
        request.width = w;
        request.height = h;
        // The progress bar shown above stays visible; this method never hides it.
        request.callback = new CaptchaLoadCallback(this);
        ImageLoader.getInstance().load(request);
    }

    /** Closes the progress dialog of a login request. */
    final void finishRequest(int dialogId) {
        removeDialog(dialogId);
    }

    /** Called on the UI thread after a successful login. */
    final void refreshLoginName() {
        // run is called directly, so the task runs on the caller's thread.
        new LoginBrokerCheckTask(this).run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册界面返回200时已登录
        if (resultCode == 200 && data != null) {
            username = data.getStringExtra("username");
            refreshLoginName();
        }
    }

    /**
     * Does nothing when no instance is held; otherwise it finishes that screen and drops the
     * reference.
     */
    public static void finishLoginActivity() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it points to this screen, so destroying an older screen
        // leaves a newer screen's reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
