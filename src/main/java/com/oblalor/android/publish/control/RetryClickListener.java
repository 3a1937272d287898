/*
 * Retry button of the web view client's error prompt. It shows the progress layout again and
 * reloads the url whose load failed, which was passed in with the prompt.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.ViewGroup;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final TopConditionWebViewClient outer;
	final String url;
	
	RetryClickListener(final TopConditionWebViewClient outer,final String url) {
		this.outer = outer;
		this.url = url;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		outer.activity.progressLayout.setVisibility(ViewGroup.VISIBLE);
		outer.activity.webView.loadUrl(url);
	}
}
