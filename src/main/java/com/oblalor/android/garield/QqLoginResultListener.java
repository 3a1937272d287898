/*
 * Connects a third-party login result to the app's login. On success it passes the returned token,
 * open id and nickname to LoginManager.login together with the activity's loginCallback. On
 * failure it posts QqLoginFailedTask to the UI thread.
 */
package com.oblalor.android.garield;

import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.login.AltLoginResultListener;

final class QqLoginResultListener implements AltLoginResultListener {
    final LoginActivity loginActivity;

    QqLoginResultListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onLoginSuccess(String openId, String nickname, String accessToken, String loginType) {
        // Stored on the activity first because LoginBrokerCheckTask later saves this login type
        // with the account.
        this.loginActivity.loginType = loginType;
        LoginManager.login(this.loginActivity.mContext, accessToken, this.loginActivity.loginType, openId, nickname, this.loginActivity.loginCallback);
    }

    @Override
    public final void onLoginFailed() {
        this.loginActivity.runOnUiThread(new QqLoginFailedTask(this));
    }
}
