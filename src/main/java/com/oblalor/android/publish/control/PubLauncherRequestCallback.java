/*
 * Handles the store-authority check that PubPublishLauncher enqueues. Unless the launching
 * activity is finishing, it dismisses the progress dialog and then either opens the template
 * screen on success or shows an alert on failure.
 */
package com.oblalor.android.publish.control;

import android.text.TextUtils;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ApiResult;

final class PubLauncherRequestCallback
        extends RequestHandler {
    final PubPublishLauncher launcher;

    PubLauncherRequestCallback(PubPublishLauncher launcher, Class handlerClass) {
        super(handlerClass);
        this.launcher = launcher;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        ApiResult result = (ApiResult) response;
        if (launcher.activity.isFinishing()) {
            return;
        }
        launcher.activity.dismissProgressDialog();
        if (result.isSuccess()) {
            launcher.openTemplateActivity();
            return;
        }
        // The alert text prefers the result's detail, then its error message, then the default
        // resource string when both are missing; a detail that is empty but non-null is shown as
        // is.
        String str = result.detail;
        if (str == null) {
            if (TextUtils.isEmpty(result.getErrorMessage())) {
                str = launcher.activity.getResources().getString(StringRes.default_error_message);
            } else {
                str = result.getErrorMessage();
            }
        }
        launcher.activity.showAlertDialog(str);
    }
}
