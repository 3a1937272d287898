package com.oblalor.android.lib.login;

/** Result of a QQ or Weibo sign-in: the account's id, nickname and access token, and the login type ("qq", "sina"). */
public interface AltLoginResultListener {
    void onLoginSuccess(String openId, String nickname, String accessToken, String loginType);

    void onLoginFailed();
}
