/*
 * Adapts SinaLogin to LoginHelper. login() starts the Sina flow, and SinaLogin reports back to
 * this object through its listener methods. Those methods forward the outcome to whichever
 * callback type the constructor was given; the other field stays null.
 */
package com.oblalor.android.lib.login;

import com.oblalor.android.common.GJActivity;

/** Sign-in with a Sina Weibo account through SinaLogin; the result goes to the listener given. */
public class WeiboLogin extends LoginHelper implements SinaLogin.SinaLoginListener {
    private final SinaLogin sinaLogin;
    private WeiboLoginCallback callback;
    private AltLoginResultListener listener;

    public WeiboLogin(GJActivity activity, WeiboLoginCallback callback) {
        this.sinaLogin = new SinaLogin(activity, this);
        this.callback = callback;
    }

    public WeiboLogin(GJActivity activity, AltLoginResultListener listener) {
        this.sinaLogin = new SinaLogin(activity, this);
        this.listener = listener;
    }

    @Override
    public void login() {
        sinaLogin.loginSinaToGanji();
    }

    @Override
    public void onSuccessComplete(String accessToken, String uid, String fromLogin, String nickname) {
        if (callback != null) {
            // The two callback types take the same values in different orders: WeiboLoginCallback
            // gets the login type before the token, while AltLoginResultListener gets the token
            // first.
            callback.onWeiboLogin(uid, nickname, fromLogin, accessToken);
        }
        if (listener != null) {
            listener.onLoginSuccess(uid, nickname, accessToken, fromLogin);
        }
    }

    @Override
    public void onFail() {
        if (callback != null) {
            callback.onWeiboLoginFailed();
        }
        if (listener != null) {
            listener.onLoginFailed();
        }
    }
}
