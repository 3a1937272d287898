/*
 * Handles the web page's back button: each tap steps back one page in the WebView's history, and
 * leaves the screen when there is no history or the activity's backImmediate flag is set.
 */
package com.oblalor.im.activity;

import android.view.View;

final class CacheWebViewBackListener implements View.OnClickListener {
    final CacheWebViewActivity activity;

    CacheWebViewBackListener(CacheWebViewActivity cacheWebViewActivity) {
        this.activity = cacheWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        // With two pages loaded, the first tap returns to page one and the second finds no history
        // and calls onBackPressed.
        if (this.activity.backImmediate || !this.activity.webView.canGoBack()) {
            this.activity.onBackPressed();
        } else {
            this.activity.webView.goBack();
        }
    }
}
