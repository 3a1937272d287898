/*
 * Drives the loading state of the TopConditionDes web page. onReceivedError only sets loadError.
 * When the page finishes, onPageFinished either hides the page and progress and offers a retry, or
 * ends the loading indicator. "tel:" links go to confirmCallPhone with the text after the last
 * colon, "http:" and "https:" links load in the same view, and links with any other scheme are
 * swallowed.
 */
package com.oblalor.android.publish.control;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TopConditionWebViewClient extends WebViewClient {
	final TopConditionDes activity;
	boolean loadError = false;

	TopConditionWebViewClient(final TopConditionDes activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(final WebView webview, final String url, final Bitmap bitmap) {
		if (!activity.isFinishing()) {
			activity.updateLoadingOnUiThread(true);
			super.onPageStarted(webview, url, bitmap);
		}
	}

	@Override
	public final void onReceivedError(final WebView webview, final int code, final String description, final String url) {
		if (!activity.isFinishing()) {
			loadError = true;
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView webview, final String url) {
		if (url.startsWith("tel:")) {
			activity.confirmCallPhone(url.substring(url.lastIndexOf(":") + 1));
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			webview.loadUrl(url);
		}
		return true;
	}

	@Override
	public final void onPageFinished(final WebView webview, final String url) {
		if (!activity.isFinishing()) {
			super.onPageFinished(webview, url);
			// After an error, RetryClickListener reloads this url and FinishClickListener closes
			// the screen.
			if (loadError) {
				activity.webView.setVisibility(ViewGroup.GONE);
				activity.progressLayout.setVisibility(ViewGroup.GONE);
				activity.showConfirmDialog("提示", "网络连接失败，是否重试？",
						new RetryClickListener(this, url), new FinishClickListener(this));
				// Cleared so the retried load starts without the earlier error.
				loadError = false;
			} else {
				activity.updateLoadingOnUiThread(false);
			}
		}
	}
}
