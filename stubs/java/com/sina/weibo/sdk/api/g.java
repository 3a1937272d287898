package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share SDK's obfuscated response handler. */
public interface g {
    void a(c response);
}
