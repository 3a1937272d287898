// Stand-in for the Weibo share SDK's obfuscated API factory.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.d;

/** Stand-in for the Weibo share SDK's obfuscated API factory. */
public final class a_2 {
    public static d a(Context context, String appKey) {
        return new d(context, appKey);
    }
}
