package com.oblalor.android.lib.login;

/** Result of a Weibo sign-in: the user's id and name, the login type ("sina") and the access token. */
public interface WeiboLoginCallback {
    void onWeiboLogin(String uid, String name, String loginType, String accessToken);

    void onWeiboLoginFailed();
}
