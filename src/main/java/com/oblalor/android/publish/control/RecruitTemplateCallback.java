/*
 * Handles the reply to a recruit-side request. It dismisses dialog 1 and then, unless the activity
 * is finishing, turns the outcome into a prompt, a retry dialog, an alert or a switch of the
 * screen into posting mode. The body is read as JSON: its Code field picks the case and its Detail
 * field supplies the alert text.
 */
package com.oblalor.android.publish.control;

import android.view.View;

import com.oblalor.android.Strings;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class RecruitTemplateCallback extends RequestHandler {
    final PubRecruitTemplateActivity activity;

    RecruitTemplateCallback(PubRecruitTemplateActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onTaskResult(HttpTask httpTask) {
        try {
            // Dismissing a dialog that was never shown throws; the empty catch lets handling go
            // on.
            this.activity.dismissDialog(1);
        } catch (Exception e) {
        }
        if (!this.activity.isFinishing()) {
            if (httpTask == null || httpTask.resultCode != 0) {
                // A null task or result codes 1 and 3 offer a retry dialog; any other nonzero code
                // shows a non-retry prompt instead.
                if (httpTask != null && httpTask.resultCode != 1 && httpTask.resultCode != 3) {
                    this.activity.showPromptDialog(this.activity.getResources().getString(Strings.requestFailed), false);
                } else {
                    this.activity.showRetryDialog(this.activity.getResources().getString(Strings.networkError), true);
                }
            } else {
                InputStream inputStream = (InputStream) httpTask.body;
                // A successful task with no body also gets the retry dialog.
                if (inputStream == null) {
                    this.activity.showRetryDialog(this.activity.getResources().getString(Strings.networkError), true);
                    return;
                }
                String d = StreamUtils.readString(inputStream);
                try {
                    JSONObject jSONObject = new JSONObject(d);
                    String optString = jSONObject.optString("Code");
                    String detail = jSONObject.optString("Detail");
                    // A missing or non-numeric Code parses to -100 and lands in default; -20, -10
                    // and -1 show the server's Detail text.
                    switch (StringUtils.parseInt(optString, -100)) {
                        case -20:
                        case -10:
                        case -1:
                            this.activity.showAlert(detail);
                            return;
                        case 0:
                            // Code 0 sets companyMode to 0, puts the subcategory name in the
                            // title, swaps the buttons, rebuilds the views and then loads
                            // templates.
                            this.activity.companyMode = 0;
                            this.activity.submitTitle.setText(this.activity.subCategoryName);
                            // Post and cancel appear and confirm hides.
                            this.activity.postButton.setVisibility(View.VISIBLE);
                            this.activity.cancelButton.setVisibility(View.VISIBLE);
                            this.activity.confirmButton.setVisibility(View.GONE);
                            this.activity.initViews();
                            this.activity.loadTemplates();
                            return;
                        default:
                            this.activity.showAlert(this.activity.getResources().getString(Strings.requestFailed));
                            return;
                    }
                } catch (Exception e2) {
                    // Unparsable JSON is only printed, with no message to the user.
                    e2.printStackTrace();
                }
            }
        }
    }
}
