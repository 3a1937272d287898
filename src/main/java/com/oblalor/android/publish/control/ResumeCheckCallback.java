/*
 * Reads the new_resume flag from a successful JSON reply. A value of 0 shows the no-resume dialog,
 * which offers to open a resume screen or leave; any other value reloads the templates. Nothing
 * happens when the activity is finishing, the response fails or the body is empty. Malformed JSON
 * is only logged.
 */
package com.oblalor.android.publish.control;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

final class ResumeCheckCallback extends RequestHandler {
    final PubBaseTemplateActivity owner;

    ResumeCheckCallback(PubBaseTemplateActivity ba, Class c) {
        super(c);
        owner = ba;
    }

    @Override
    public final void onProcessed(ApiResponse response) {
        if (owner.isFinishing()) {
            return;
        }
        if (response.isSuccess()) {
            String str = response.getResponseBody();
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject json = new JSONObject(str);
                    // optInt returns 0 when the key is missing, so a missing new_resume also shows
                    // the dialog. Any other value refreshes the cached templates.
                    if (json.optInt("new_resume") == 0) {
                        // Every way out of this dialog ends the activity: the finish listener
                        // closes it, the open listener starts a resume screen and then closes it,
                        // and cancelling closes it.
                        owner.showConfirmDialog(owner.getResources().getString(StringRes.no_resume_title),
                                owner.getResources().getString(StringRes.no_resume_message), new ResumeDialogFinishListener(this),
                                new ResumeDialogOpenListener(this)).setOnCancelListener(new ResumeDialogCancelListener(this));
                        owner.setDialogRightButtonText("取消");
                        owner.setDialogLeftButtonText("去我的简历");
                    } else {
                        owner.reloadTemplates();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
