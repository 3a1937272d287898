package com.oblalor.android.garield;

import com.oblalor.android.lib.login.AltLoginResultListener;
import com.oblalor.android.lib.login.LoginManager;

/**
 * Weibo login listener. Success and failure are handled the same way as in
 * QqLoginResultListener.
 */
final class WeiboLoginResultListener implements AltLoginResultListener {
    final LoginActivity loginActivity;

    WeiboLoginResultListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onLoginSuccess(String openId, String nickname, String accessToken, String loginType) {
        // Kept on the activity because the saved account later reuses this randomCode.
        this.loginActivity.randomCode = loginType;
        LoginManager.login(this.loginActivity.mContext, accessToken, this.loginActivity.randomCode, openId, nickname, this.loginActivity.loginCallback);
    }

    @Override
    public final void onLoginFailed() {
        // Posted with runOnUiThread so the failure toast runs on the UI thread.
        this.loginActivity.runOnUiThread(new WeiboLoginFailedTask(this));
    }
}
