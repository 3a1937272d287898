// Stand-in for the older Weibo auth SDK's sign-in listener.
package com.weibo.sdk.android;

import android.os.Bundle;

/** Stand-in for the older Weibo auth SDK's sign-in listener. */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onError(WeiboDialogError e);

    void onWeiboException(WeiboException e);
}
