package com.weibo.sdk.android;

/** Stand-in for the older Weibo auth SDK's obfuscated access token: b() is the token string. */
public class a_2 {
    String token;

    public final String b() {
        return token;
    }
}
