package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share SDK's obfuscated send request: a transaction, b message. */
public class i {
    public String a;
    public m b;
}
