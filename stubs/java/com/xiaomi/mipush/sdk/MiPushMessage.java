package com.xiaomi.mipush.sdk;

/** Stand-in for the Xiaomi push SDK's pushed message (the same role as i). */
public class MiPushMessage extends i {
    public MiPushMessage(String content) {
        super(content);
    }
}
