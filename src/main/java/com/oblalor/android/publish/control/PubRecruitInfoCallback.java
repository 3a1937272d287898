/*
 * Handles the raw HTTP reply of a recruitment info check for PubRecruitTemplateActivity: it reads
 * the body stream as JSON and branches on its Code. Code 0 goes on to loadTemplates, and -3 shows
 * the company form. Codes -1, -2 and -10 hide everything and show the server's Detail. Any other
 * code, a missing body, a parse error or a failed task also hides everything and shows a failure
 * alert.
 */
package com.oblalor.android.publish.control;

import java.io.InputStream;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;

import org.json.JSONObject;

final class PubRecruitInfoCallback
        extends RequestHandler {
    final PubRecruitTemplateActivity activity;

    PubRecruitInfoCallback(PubRecruitTemplateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (this.activity.isFinishing()) {
            return;
        }
        // Only a non-null task with resultCode 0 counts as a delivered reply; anything else ends
        // in the alert at the bottom.
        if ((task != null) && (task.resultCode == 0)) {
            InputStream localInputStream = (InputStream) task.body;
            if (localInputStream == null) {
                this.activity.hideAll();
                this.activity.showAlert(this.activity.getResources().getString(StringRes.load_info_failed));
            } else {
                String responseText = StreamUtils.readString(localInputStream);
                try {
                    JSONObject response = new JSONObject(responseText);
                    String code = response.optString("Code");
                    String detail = response.optString("Detail");
                    // Code is parsed with -100 as the fallback value, which matches no case and so
                    // leads to the generic load-failed alert.
                    switch (StringUtils.parseInt(code, -100)) {
                        case -1:
                        case -2:
                        case -10:
                            this.activity.hideAll();
                            this.activity.showAlert(detail);
                            return;
                        case -3:
                            this.activity.showCompanyForm();
                            return;
                        case 0:
                            this.activity.loadTemplates();
                            return;
                    }
                    this.activity.hideAll();
                    this.activity.showAlert(this.activity.getResources().getString(StringRes.load_info_failed));
                    return;
                } catch (Exception localException) {
                    this.activity.hideAll();
                    this.activity.showAlert("获取信息不成功！");
                    localException.printStackTrace();
                    return;
                }
            }
            return;
        }
        this.activity.hideAll();
        this.activity.showAlert("获取信息不成功！");
    }
}
