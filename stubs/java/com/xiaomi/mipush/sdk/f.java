package com.xiaomi.mipush.sdk;

/** Stand-in for the Xiaomi push SDK's client under its obfuscated name (b sets an alias, d removes it). */
public class f extends MiPushClient {
}
