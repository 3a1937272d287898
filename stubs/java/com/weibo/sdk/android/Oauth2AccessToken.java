package com.weibo.sdk.android;

/** Stand-in for the older Weibo auth SDK's access token (the same role as a_2). */
public class Oauth2AccessToken extends a_2 {
    public String expiresIn;

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
