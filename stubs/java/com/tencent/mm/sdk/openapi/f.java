package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's obfuscated event handler: a(b) receives the answer to a share request. */
public interface f {
    void a(b resp);
}
