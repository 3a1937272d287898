/*
 * Chrome client for the web map screen that forwards load progress to the activity and finishes
 * the page setup once loading completes.
 */
package com.oblalor.android.control;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebMapChromeClient extends WebChromeClient {
    final WebMapActivity activity;

    WebMapChromeClient(WebMapActivity webMapActivity) {
        this.activity = webMapActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        WebMapActivity.showLoadingProgress(this.activity, i);
        if (i == 100) {
            // Only at progress 100 is the activity's script text loaded into the WebView and the
            // progress label hidden.
            this.activity.webView.loadUrl(this.activity.script.toString());
            this.activity.progressText.setVisibility(View.GONE);
            // The title is shown only when content is non-empty, but its colors are set either
            // way.
            if (this.activity.content.length() > 0) {
                this.activity.titleView.setVisibility(View.VISIBLE);
                this.activity.titleView.setText(this.activity.content);
            }
            this.activity.titleView.setBackgroundColor(Color.BLUE);
            this.activity.titleView.setTextColor(Color.WHITE);
        }
    }
}
