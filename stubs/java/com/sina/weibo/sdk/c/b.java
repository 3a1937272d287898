package com.sina.weibo.sdk.c;

/** Stand-in for the Weibo share SDK's obfuscated id generator. */
public final class b {
    public static String a() {
        return java.util.UUID.randomUUID().toString();
    }
}
