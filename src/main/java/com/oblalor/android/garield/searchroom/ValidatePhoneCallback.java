/*
 * Handles the phone-verification reply for the publish screen and chooses the next step through
 * the shared ResponseSender instance.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;

import com.oblalor.android.garield.response.VerifyPhoneTask;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

final class ValidatePhoneCallback extends RequestHandler {
    final PublicRequestActivity activity;

    ValidatePhoneCallback(PublicRequestActivity activity, Class c) {
        super(c);
        this.activity = activity;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        VerifyPhoneTask task = (VerifyPhoneTask) response;
        // The base handler processes the response first; everything after this runs only if the
        // activity is not finishing.
        super.onProcessed(task);
        if (!activity.isFinishing()) {
            if (task.success) {
                // A verified phone closes the progress and opens ValidateMsmCodeActivity with
                // request code 1, so its result comes back to the activity; an unverified one
                // calls submit(false) directly.
                if (task.verified) {
                    ResponseSender.getInstance().dismissProgress();
                    Intent intent = new Intent(activity, ValidateMsmCodeActivity.class);
                    activity.startActivityForResult(intent, 1);
                } else {
                    ResponseSender.getInstance().submit(false);
                }
            } else {
                // A failed request closes the progress and shows the republish dialog.
                ResponseSender.getInstance().dismissProgress();
                activity.showRepublishDialog();
            }
        }
    }
}
