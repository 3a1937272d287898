/*
 * Parses the phone-credit query reply and forwards it to PhoneCreditActivity's handler. A zero
 * result code with a stream body produces what 1, with the numeric status in arg1 and the detail
 * text in obj. A nonzero code produces what 4 carrying the code, which also dismisses the
 * progress.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class PhoneCreditQueryCallback implements HttpCompleteListener {
    final PhoneCreditActivity activity;

    PhoneCreditQueryCallback(PhoneCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        int rc = task.resultCode;
        if (rc == 0) {
            // A successful task whose body is not an InputStream sends nothing, so the handler
            // receives no message for it.
            if (task.body != null && task.body instanceof InputStream) {
                try {
                    String content = StreamUtils.readString((InputStream) task.body);
                    JSONObject nodeRoot = new JSONObject(content);
                    String status = nodeRoot.getString("status");
                    String errDetail = nodeRoot.optString("errDetail");
                    String detail;
                    // errDetail is used when it is non-empty. Otherwise "errMessage" is required,
                    // and if it is absent getString throws and the exception is only printed.
                    if (TextUtils.isEmpty(errDetail)) {
                        detail = nodeRoot.getString("errMessage");
                    } else {
                        detail = errDetail;
                    }
                    // For example, a status of "3" becomes arg1 3. A non-numeric status throws, is
                    // caught below, and nothing reaches the handler.
                    int statusCode = Integer.valueOf(status).intValue();
                    Message msg = activity.handler.obtainMessage(1, statusCode, 0, detail);
                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // obtainMessage boxes rc as an Integer, which matches the handler's cast of obj in
            // case 4.
            Message msg = activity.handler.obtainMessage(4, rc);
            msg.sendToTarget();
        }
    }
}
