package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * The dialog may be null, so it is cancelled only when present. The authority check for the same
 * company is then sent again.
 */
final class CompanyCommentAuthRetryClickListener implements DialogInterface.OnClickListener {
    final CompanyCommentAuthCallback callback;

    CompanyCommentAuthRetryClickListener(CompanyCommentAuthCallback authCallback) {
        callback = authCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.cancel();
        }
        this.callback.activity.requestCommentAuth(callback.activity.companyId);
    }
}
