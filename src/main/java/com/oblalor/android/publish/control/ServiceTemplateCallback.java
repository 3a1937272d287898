/*
 * Handles a reply that is parsed into the class passed to the RequestHandler constructor. It
 * closes the progress dialog, then submits to the server on success, or shows the result's
 * message, falling back to its failure message when that is null.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ApiResult;

final class ServiceTemplateCallback extends RequestHandler {
    final PubServiceTemplateActivity activity;

    ServiceTemplateCallback(PubServiceTemplateActivity activity2, Class cls) {
        super(cls);
        this.activity = activity2;
    }

    @Override
    public final void onProcessed(ApiResponse apiResponse) {
        ApiResult apiResult = (ApiResult) apiResponse;
        try {
            // Any error while dismissing is ignored so that the result is still handled.
            this.activity.dismissProgressDialog();
        } catch (Exception e) {
        }
        if (apiResult.isSuccess()) {
            this.activity.submitToServer();
        } else {
            this.activity.showAlert(apiResult.message == null ? apiResult.getFailureMessage() : apiResult.message);
        }
    }
}
