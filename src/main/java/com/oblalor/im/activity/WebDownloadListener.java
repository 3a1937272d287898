package com.oblalor.im.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in the web page over to the system (a browser) by its URL.
 */
final class WebDownloadListener implements DownloadListener {
    final CacheWebViewActivity activity;

    WebDownloadListener(CacheWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no installed app can view this URL; ignore the download
        }
    }
}
