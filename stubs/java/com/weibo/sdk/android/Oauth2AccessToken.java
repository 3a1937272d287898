package com.weibo.sdk.android;

/** Stand-in for the older Weibo auth SDK's access token: b() is the token string. */
public class Oauth2AccessToken {
    String token;
    public String expiresIn;

    public final String b() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
