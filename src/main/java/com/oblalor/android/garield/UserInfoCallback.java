/*
 * Handles the broker-info response for ExImChatRoomActivity. It reads the body as a string and
 * parses it into BrokerInfo. When baseInfo is present, it calls disableRefresh with false and
 * copies fangvipUser into mIsBusiness.
 */
package com.oblalor.android.garield;

import android.text.TextUtils;

import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class UserInfoCallback extends RequestHandler {
    final ExImChatRoomActivity activity;

    UserInfoCallback(ExImChatRoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // Only a non-empty body with baseInfo updates the activity. Every other result is ignored
        // silently, whereas AgentInfoCallback shows a toast.
        if (task.resultCode == 0) {
            // The body is read only after resultCode 0, and the cast expects an InputStream.
            String info = StreamUtils.readString((InputStream) task.body);
            if (!TextUtils.isEmpty(info)) {
                BrokerInfo brokerInfo = new BrokerInfo(info);
                // A response that parses but lacks baseInfo leaves both the refresh state and
                // mIsBusiness unchanged.
                if (brokerInfo.baseInfo != null) {
                    ExImChatRoomActivity.disableRefresh(this.activity, false);
                    this.activity.mIsBusiness = brokerInfo.fangvipUser;
                }
            }
        }
    }
}
