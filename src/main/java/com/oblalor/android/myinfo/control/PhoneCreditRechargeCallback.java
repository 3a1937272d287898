/*
 * Parses the phone-credit recharge reply and forwards it to PhoneCreditActivity's handler. A zero
 * result code with a stream body sends what 2 with status and detail as strings in a Bundle. A
 * nonzero code dismisses dialog 101 and sends what 3 carrying the code. When the body is not a
 * stream, or parsing fails, only a stack trace is printed and no message is sent.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class PhoneCreditRechargeCallback implements HttpCompleteListener {
    final PhoneCreditActivity activity;

    PhoneCreditRechargeCallback(PhoneCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        int rc = task.resultCode;
        if (rc == 0) {
            if (task.body != null && task.body instanceof InputStream) {
                try {
                    String content = StreamUtils.readString((InputStream) task.body);
                    JSONObject nodeRoot = new JSONObject(content);
                    String status = nodeRoot.getString("status");
                    String errDetail = nodeRoot.optString("errDetail");
                    String detail;
                    // errDetail takes precedence when it is non-empty; otherwise "errMessage" must
                    // be present, or the catch below absorbs the failure.
                    if (TextUtils.isEmpty(errDetail)) {
                        detail = nodeRoot.getString("errMessage");
                    } else {
                        detail = errDetail;
                    }
                    // status stays a String here, unlike the query callback, so a non-numeric
                    // status still reaches showResult.
                    Bundle data = new Bundle();
                    data.putString("status", status);
                    data.putString("detail", detail);

                    Message msg = new Message();
                    msg.setData(data);
                    msg.what = 2;
                    activity.handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Dialog 101 is dismissed here because the handler's case 3 does not dismiss progress
            // on its own.
            activity.dismissDialog(101);
            Message msg = activity.handler.obtainMessage(3, rc);
            msg.sendToTarget();
        }
    }
}
