package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's event handler: receives the answer to a share request. */
public interface IWXAPIEventHandler {
    void onResp(b resp);
}
