/*
 * A dialog button handler that retries from the TypesCallback's activity. It shows the progress
 * layout again and resends the same auth request, sending the reply back to the activity's
 * typeCallback.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.api.ApiRequestSender;

final class FeedbackListRetryListener implements DialogInterface.OnClickListener {
    final TypesCallback handler;

    FeedbackListRetryListener(TypesCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.progressLayout.setVisibility(View.VISIBLE);
        ApiRequestSender.getInstance().sendAuthRequest(
                handler.activity, "2",
                null, null, null, handler.activity.typeCallback);
    }
}
