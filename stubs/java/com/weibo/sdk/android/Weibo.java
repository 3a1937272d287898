package com.weibo.sdk.android;

/** Stand-in for the older Weibo auth SDK's entry object: holds the app key, redirect URL and scope. */
public final class Weibo {
    private static Weibo instance;
    public String appKey;
    public String redirectUrl;
    public String scope;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
        if (instance == null) {
            instance = new Weibo();
        }
        instance.appKey = appKey;
        instance.redirectUrl = redirectUrl;
        instance.scope = scope;
        return instance;
    }
}
