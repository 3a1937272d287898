package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share SDK's obfuscated response: b is the code (0 ok, 1 cancelled, 2 failed). */
public class c {
    public int b;
}
