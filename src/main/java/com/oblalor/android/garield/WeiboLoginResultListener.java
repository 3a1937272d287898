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
        // Kept on the activity because the saved account later reuses this login type.
        this.loginActivity.loginType = loginType;
        LoginManager.login(this.loginActivity.mContext, accessToken, this.loginActivity.loginType, openId, nickname, this.loginActivity.loginCallback);
    }

    @Override
    public final void onLoginFailed() {
        // Posted with runOnUiThread so the failure toast runs on the UI thread.
        this.loginActivity.runOnUiThread(new WeiboLoginFailedTask(this));
    }
}
