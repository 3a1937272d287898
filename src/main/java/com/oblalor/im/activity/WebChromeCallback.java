package com.oblalor.im.activity;

import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeCallback extends WebChromeClient {
    final CacheWebViewActivity activity;

    WebChromeCallback(CacheWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.progressHandler != null) {
            if (activity.progressHandler.hasMessages(0)) {
                activity.progressHandler.removeMessages(0);
            }
            Message msg = activity.progressHandler.obtainMessage(0, newProgress, 0, null);
            activity.progressHandler.sendMessageDelayed(msg, 100L);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

}
