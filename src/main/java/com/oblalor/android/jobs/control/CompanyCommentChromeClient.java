/*
 * Hides the comment list's loading view once the page's load progress reaches 100. Progress values
 * below 100 are ignored, and nothing here shows the view again.
 */
package com.oblalor.android.jobs.control;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CompanyCommentChromeClient extends WebChromeClient {
    final JobsActivityCompanyCommentList activity;

    CompanyCommentChromeClient(JobsActivityCompanyCommentList jobsActivityCompanyCommentList) {
        super();
        this.activity = jobsActivityCompanyCommentList;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        if (progress == 100) {
            this.activity.hideLoading();
        }
    }
}
