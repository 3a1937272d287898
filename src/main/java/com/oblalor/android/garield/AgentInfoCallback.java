/*
 * Handles the reply to a broker-info request owned by a PersonMsgClickListener: the body is read
 * as a string and parsed into BrokerInfo, and only a reply with result code 0, a non-empty body
 * and a non-null baseInfo goes on to the owner's ExImChatRoomActivity and opens its info view.
 */
package com.oblalor.android.garield;

import android.text.TextUtils;

import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class AgentInfoCallback extends RequestHandler {
    final PersonMsgClickListener owner;

    AgentInfoCallback(PersonMsgClickListener listener) {
        super();
        this.owner = listener;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (task.resultCode == 0) {
            String info = StreamUtils.readString((InputStream) task.body);
            if (!TextUtils.isEmpty(info)) {
                BrokerInfo brokerInfo = new BrokerInfo(info);
                if (brokerInfo.baseInfo != null) {
                    ExImChatRoomActivity.disableRefresh(this.owner.activity,
                            false);
                    // isBusiness is set before openMyInfo runs.
                    this.owner.activity.mIsBusiness = brokerInfo.fangvipUser;
                    ExImChatRoomActivity.openMyInfo(this.owner.activity);
                    return;
                }
            }
        }

        // Reached by every failure case: a non-zero result code, an empty body, or a BrokerInfo
        // without baseInfo.
        this.owner.activity.toast("加载失败，重新点击试试！");
    }
}
