// Stand-in for the Weibo share SDK's API interface.
package com.sina.weibo.sdk.api;

import android.app.Activity;

/** Stand-in for the Weibo share SDK's API interface: register, installed check, send. */
public interface IWeiboAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
