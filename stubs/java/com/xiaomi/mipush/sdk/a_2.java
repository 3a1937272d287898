package com.xiaomi.mipush.sdk;

/** Stand-in for the Xiaomi push SDK's obfuscated one-off switch called before the logger is set; nothing to switch here. */
public final class a_2 {
    public static void a() {
    }
}
