// Stand-in for the older Weibo auth SDK's obfuscated request runner.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.k;

import java.io.IOException;

/** Stand-in for the older Weibo auth SDK's obfuscated request runner: the Weibo service is not reachable, so each request fails with an IOException. */
public final class a_2 {
    public static void a(String url, k params, String httpMethod, RequestListener listener) {
        listener.onIOException(new IOException("Weibo service not reachable: " + url));
    }
}
