/*
 * Retries loading the company comment page after a failed load. It shows the loading view,
 * rebuilds the page address, stores it in commentUrl and loads it into the list's web view.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;

final class CompanyCommentRetryClickListener implements DialogInterface.OnClickListener {
    final CompanyCommentWebViewClient client;

    CompanyCommentRetryClickListener(CompanyCommentWebViewClient webViewClient) {
        client = webViewClient;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        client.activity.showLoading();
        // For company 42, the address ends in "comment.php?company_id=42" when flavorW is set, and
        // in "comment.php?company_id=42&client_type=1" otherwise.
        if (GJApplication.flavorW) {
            client.activity.commentUrl = ApiRequests.webappUrl + "/wanted/mobile/comment.php?company_id=" + client.activity.companyId;
        } else {
            client.activity.commentUrl = ApiRequests.webappUrl + "/wanted/mobile/comment.php?company_id=" + client.activity.companyId + "&client_type=1";
        }
        client.activity.webView.loadUrl(client.activity.commentUrl);
    }
}
