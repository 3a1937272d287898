/*
 * Turns messages from the phone-credit HTTP callbacks into UI calls on PhoneCreditActivity, and
 * drops every message once the activity is destroyed. A what of 1 shows an error built from arg1
 * and obj, and 2 shows a result read from the message Bundle. A what of 3 shows the status for a
 * failed result code, and 4 does the same after dismissing the progress. Any other what is
 * ignored.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PhoneCreditHandler extends Handler {
    final PhoneCreditActivity activity;

    PhoneCreditHandler(PhoneCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.destroyed) {
            switch (msg.what) {
                case 1: // 显示错误
                    // arg1 is autoboxed here, and obj must be a String or the cast throws.
                    Integer errorCode = msg.arg1;
                    String errorText = (String) msg.obj;
                    activity.showError(errorCode, errorText);
                    break;
                case 2: // 显示结果
                    Bundle data = msg.getData();
                    String detail = data.getString("detail");
                    String status = data.getString("status");
                    activity.showResult(status, detail);
                    break;
                // Case 3 does not dismiss progress itself; PhoneCreditRechargeCallback dismisses
                // dialog 101 before it sends this message.
                case 3:
                    Integer rc2 = (Integer) msg.obj;
                    PhoneCreditActivity.showStatus(activity, rc2);
                    break;
                case 4:
                    PhoneCreditActivity.dismissProgress(activity);
                    Integer rc = (Integer) msg.obj;
                    PhoneCreditActivity.showStatus(activity, rc);
                    break;
            }
        }
    }

}
