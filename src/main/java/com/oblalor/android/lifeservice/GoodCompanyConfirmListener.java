/*
 * Dialog button handler that retries the life-post search for GoodCompanyActivity. It shows the
 * progress view, marks the activity as retrying, and reissues the request with the activity's
 * stored callback and parameters.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.serviceclient.ServiceClientLife;

final class GoodCompanyConfirmListener implements DialogInterface.OnClickListener {
    final GoodCompanyActivity activity;

    GoodCompanyConfirmListener(GoodCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.progressView.setVisibility(View.VISIBLE);
        // The flag is set before the request is sent, so that on failure GoodCompanyRetryTask
        // reloads the list instead of rolling the page index back.
        this.activity.retrying = true;
        ServiceClientLife.getInstance().issueSearchLifePostListRequest(this.activity.requestCallback, this.activity.requestParams);
    }
}
