// Stand-in for the WeChat SDK's obfuscated API factory.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat SDK's obfuscated API factory. */
public final class n {
    public static e a(Context context, String appId, boolean checkSignature) {
        return new e(context);
    }
}
