/*
 * Makes a close button leave the web screen at once through onBackPressed, with no regard to the
 * WebView's page history.
 */
package com.oblalor.im.activity;

import android.view.View;

final class CacheWebViewCloseListener implements View.OnClickListener {
    final CacheWebViewActivity activity;

    CacheWebViewCloseListener(CacheWebViewActivity cacheWebViewActivity) {
        this.activity = cacheWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
