/*
 * Drives page loading in the company comment web view. It keeps navigation inside the view, times
 * each load from start to finish for a log entry, and turns a reported error into a retry-or-close
 * dialog. The loadFailed flag carries the error from onReceivedError to onPageFinished, where it
 * is cleared after the dialog so the next load starts clean.
 */
package com.oblalor.android.jobs.control;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblalor.android.jobs.html5.LocalFileContentProvider;
import com.oblalor.android.lib.util.StringUtils;

final class CompanyCommentWebViewClient extends WebViewClient {
    final JobsActivityCompanyCommentList activity;
    boolean loadFailed;

    CompanyCommentWebViewClient(JobsActivityCompanyCommentList jobsActivityCompanyCommentList) {
        loadFailed = false;
        activity = jobsActivityCompanyCommentList;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Any URL that contains "tel:" anywhere is neither loaded nor passed on. Returning true
        // for every URL stops the WebView from navigating by itself.
        if (url.indexOf("tel:") < 0) {
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        activity.pageStartTime = System.currentTimeMillis();
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        LocalFileContentProvider.prepareResource(url);
        super.onLoadResource(webView, url);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        loadFailed = true;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (loadFailed) {
            activity.hideLoading();
            activity.showConfirmDialog("提示", "网络连接失败，是否重试？", new CompanyCommentRetryClickListener(this), new CompanyCommentCloseClickListener(this));
            loadFailed = false;
        }
        // The log entry is written after every page finish, failed or not, using the start time
        // set in onPageStarted.
        StringUtils.addWebViewLog(861, 1, activity.pageStartTime, System.currentTimeMillis());
    }
}
