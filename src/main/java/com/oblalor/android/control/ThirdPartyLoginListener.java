/*
 * Callback for a third-party sign-in result. On success, it stores extra as the activity's
 * captchaToken and passes the avatar, token, open id and nickname to
 * LoginManager.loginWithThirdParty with loginCallback. On failure, it posts
 * ThirdPartyLoginFailRunnable to the UI thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.login.ThirdPartyLoginCallback;

final class ThirdPartyLoginListener implements ThirdPartyLoginCallback {

    final GJLifeLoginActivity activity;

    ThirdPartyLoginListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThirdPartyLogin(String openId, String nickname,
                                  String avatarUrl, String extra) {
        activity.captchaToken = extra;
        LoginManager.loginWithThirdParty(activity.mContext, avatarUrl,
                activity.captchaToken, openId, nickname, activity.loginCallback);
    }

    @Override
    public void onThirdPartyLoginFailed() {
        activity.runOnUiThread(new ThirdPartyLoginFailRunnable(this));
    }
}
