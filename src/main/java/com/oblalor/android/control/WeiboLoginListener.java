/*
 * Receives the WeiboLogin outcome. On success, it keeps the access token in the activity's
 * captchaToken and signs in through LoginManager.loginWithThirdParty with the head URL, uid and
 * name. On failure, it posts LoginFailToastRunnable to the UI thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.login.WeiboLoginCallback;

final class WeiboLoginListener implements WeiboLoginCallback {

    final GJLifeLoginActivity activity;

    WeiboLoginListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeiboLogin(String uid, String name, String headUrl,
                             String accessToken) {
        activity.captchaToken = accessToken;
        LoginManager.loginWithThirdParty(activity.mContext,
                headUrl, activity.captchaToken, uid, name, activity.loginCallback);
    }

    @Override
    public void onWeiboLoginFailed() {
        activity.runOnUiThread(new LoginFailToastRunnable(this));
    }
}
