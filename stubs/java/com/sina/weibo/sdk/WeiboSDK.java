// Stand-in for the Weibo share SDK's API factory.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.IWeiboAPI;

/** Stand-in for the Weibo share SDK's API factory. */
public final class WeiboSDK {
    public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
        return a_2.a(context, appKey);
    }
}
