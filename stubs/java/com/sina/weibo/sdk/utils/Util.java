package com.sina.weibo.sdk.utils;

/** Stand-in for the Weibo share SDK's utilities: a unique id for a media object. */
public final class Util {
    public static String generateId() {
        return java.util.UUID.randomUUID().toString();
    }
}
