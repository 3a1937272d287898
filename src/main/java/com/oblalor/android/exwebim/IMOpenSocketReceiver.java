/*
 * Listens for broadcasts that open or close the IM push connection and forwards them to the
 * IMNetwork singleton.
 */
package com.oblalor.android.exwebim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.util.DLog;

public class IMOpenSocketReceiver extends BroadcastReceiver {
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_LOGIN_ID = "login_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String strAction = intent.getAction();

        if (!TextUtils.isEmpty(strAction)) {
            DLog.w("IMNetwork", "IMOpenSocketReceiver received: " + strAction);
            if (strAction.equals(IActionLib.ACTION_OPEN_SOCKET)) {
                String customerId = intent.getStringExtra(KEY_CUSTOMER_ID);
                String loginId = intent.getStringExtra(KEY_LOGIN_ID);

                // A broadcast without a customer id, or with this app's customer id, always
                // restarts the connection.
                if (customerId == null
                        || customerId.equals(GJApplication.CUSTOMER_ID)) {
                    if (IMNetwork.getInstance().isConnected()) {
                        IMNetwork.getInstance().closeSocket();
                    }
                    IMNetwork.getInstance().openSocket();
                } else if (loginId != null
                        && loginId.equals(LoginHelper.getLoginId(context))) {
                    if (IMNetwork.getInstance().isConnected()) {
                        IMNetwork.getInstance().closeSocket();
                        IMNetwork.getInstance().openSocket();
                    }
                }

            } else if (strAction.equals(IActionLib.ACTION_CLOSE_SOCKET)) {
                IMNetwork.getInstance().closeSocket();
            }
        }
    }
}
