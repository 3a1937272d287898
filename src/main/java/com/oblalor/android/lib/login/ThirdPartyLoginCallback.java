package com.oblalor.android.lib.login;

/** Result of a QQ sign-in: the account's id and nickname, the login type ("qq") and the access token. */
public interface ThirdPartyLoginCallback {
    void onThirdPartyLogin(String openId, String nickname, String loginType, String accessToken);

    void onThirdPartyLoginFailed();
}
