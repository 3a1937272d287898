/*
 * Global layout listener that unregisters itself from the web view's tree observer on the first
 * layout pass, so its callback runs once per registration.
 */
package com.oblalor.android.ui;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

final class WebViewLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    final EstateDetailView owner;
    final WebView webView;

    WebViewLayoutListener(EstateDetailView estatedetailview, WebView webview)
    {
        owner = estatedetailview;
        webView = webview;
    }

    public final void onGlobalLayout()
    {
        // The observer is fetched from the web view at callback time rather than stored when the
        // listener is created.
        ViewTreeObserver viewtreeobserver = webView.getViewTreeObserver();
        {
            viewtreeobserver.removeGlobalOnLayoutListener(this);
        }
    }
}
