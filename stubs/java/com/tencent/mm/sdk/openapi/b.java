package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's base response: a is the error code (0 ok, -2 cancelled, -4 denied). */
public class b {
    public int a;
}
