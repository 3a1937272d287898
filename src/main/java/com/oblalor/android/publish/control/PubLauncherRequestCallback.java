package com.oblalor.android.publish.control;

import android.text.TextUtils;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ApiResult;

/**
 * Receives the permission check result for categories 4 and 5.
 */
final class PubLauncherRequestCallback
        extends RequestHandler {
    final PubPublishLauncher launcher;

    PubLauncherRequestCallback(PubPublishLauncher paramPubPublishLauncher, Class paramClass) {
        super(paramClass);
        this.launcher = paramPubPublishLauncher;
    }

    @Override
    public final void onProcessed(ApiResponse paramApiResponse) {
        ApiResult localApiResult = (ApiResult) paramApiResponse;
        if (launcher.activity.isFinishing()) {
            return;
        }
        // Dismisses the progress dialog shown by ensureLoginThenOpen before either outcome.
        launcher.activity.dismissProgressDialog();
        if (localApiResult.isSuccess()) {
            launcher.openTemplateActivity();
            return;
        }
        // Message order: server detail, then the error message, then the default resource. An
        // empty but non-null detail is shown as it is.
        String str = localApiResult.detail;
        if (str == null) {
            if (TextUtils.isEmpty(localApiResult.getErrorMessage())) {
                str = launcher.activity.getResources().getString(StringRes.default_error_message);
            } else {
                str = localApiResult.getErrorMessage();
            }
        }
        launcher.activity.showAlertDialog(str);
    }
}
