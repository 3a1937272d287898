// Stand-in for the older Weibo auth SDK's obfuscated request listener.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Stand-in for the older Weibo auth SDK's obfuscated request listener. */
public interface g {
    void onComplete(String response);

    void onComplete4binary(ByteArrayOutputStream responseOS);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
