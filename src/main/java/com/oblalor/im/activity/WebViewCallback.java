/*
 * Web view client for CacheWebViewActivity that lets the web view load links itself, resubmits
 * form data whenever a page asks, and shows a short toast on any load error.
 */
package com.oblalor.im.activity;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class WebViewCallback extends WebViewClient {
    final CacheWebViewActivity activity;

    WebViewCallback(CacheWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending the resend message repeats the form submission without asking the user.
        resend.sendToTarget();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
    }
}
