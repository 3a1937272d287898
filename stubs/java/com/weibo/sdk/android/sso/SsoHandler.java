// Stand-in for the older Weibo auth SDK's single sign-on.
package com.weibo.sdk.android.sso;

import android.app.Activity;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/** Stand-in for the older Weibo auth SDK's single sign-on: no Weibo service is reachable, so every sign-in is reported cancelled. */
public class SsoHandler {
    public SsoHandler(Activity activity, Weibo weibo) {
    }

    public final void authorize(WeiboAuthListener listener, String packageName) {
        listener.onCancel();
    }
}
