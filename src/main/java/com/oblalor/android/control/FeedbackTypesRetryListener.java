/*
 * Retry button of the failed type-load dialog: it shows the loading view again and reissues the
 * auth request with the activity's listener. Mode 1 passes "=1" in one argument, and mode 2 passes
 * null there.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.api.ApiRequestSender;

final class FeedbackTypesRetryListener implements DialogInterface.OnClickListener {

    FeedbackTypesRetryListener(FeedbackTypesLoadCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.loadingView.setVisibility(View.VISIBLE);

        // Any other mode sends no request, so the loading view stays visible.
        if (parent.activity.mode == 1) {
            ApiRequestSender.getInstance();
            ApiRequestSender.buildAuthRequest(parent.activity, "2", null, null, null, "=1", null, parent.activity.listener);
        } else if (parent.activity.mode == 2) {
            ApiRequestSender.getInstance();
            ApiRequestSender.buildAuthRequest(parent.activity, "2", null, null, null, null, null, parent.activity.listener);
        }
    }

    final FeedbackTypesLoadCallback parent;

}
