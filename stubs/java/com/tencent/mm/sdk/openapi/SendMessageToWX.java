package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's send-message holder. */
public final class SendMessageToWX {
    /** The send-message request. */
    public static class Req {
        public static final int WXSceneSession = 0;
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
