/*
 * Handles page-load progress and geolocation requests from the web view in CacheWebViewActivity.
 * Each progress value is posted to progressHandler with a 100 ms delay and replaces any message
 * still pending, so WebProgressHandler sees only the latest value once updates settle. A
 * geolocation request becomes a dialog, and the user's answer for that origin is passed back
 * without being remembered.
 */
package com.oblalor.im.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
            // Dropping the queued message means a burst of updates such as 10, 30 and 60 arriving
            // within 100 ms shows only 60.
            if (activity.progressHandler.hasMessages(0)) {
                activity.progressHandler.removeMessages(0);
            }
            Message msg = activity.progressHandler.obtainMessage(0, newProgress, 0, null);
            activity.progressHandler.sendMessageDelayed(msg, 100L);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // OK grants location access, while Cancel or dismissing the dialog refuses it; the third
        // argument, false, means the choice is not kept for later requests.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置，是否允许?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

}
