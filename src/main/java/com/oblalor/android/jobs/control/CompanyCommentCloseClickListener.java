/*
 * Closes the comment list screen when the user declines to retry after CompanyCommentWebViewClient
 * reports a failed page load.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class CompanyCommentCloseClickListener implements DialogInterface.OnClickListener {
    final CompanyCommentWebViewClient client;

    CompanyCommentCloseClickListener(CompanyCommentWebViewClient webViewClient) {
        client = webViewClient;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        client.activity.finish();
    }
}
