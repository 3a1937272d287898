// Stand-in for the WeChat SDK's API handle interface.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the WeChat SDK's API handle interface: register, installed check, send and handle the answer. */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    void handleIntent(Intent intent, IWXAPIEventHandler handler);

    void sendReq(SendMessageToWX.Req req);
}
