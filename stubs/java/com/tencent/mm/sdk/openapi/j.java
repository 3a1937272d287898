package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's obfuscated send-message request: a transaction, b message, c_3 scene (1 = Moments). */
public class j {
    public String a;
    public WXMediaMessage b;
    public int c_3;
}
