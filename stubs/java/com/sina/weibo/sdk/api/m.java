package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share SDK's obfuscated message: a is the media object. */
public class m {
    public WebpageObject a;
}
