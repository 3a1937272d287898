/*
 * Handles a tap on the chat partner's info entry in the IM chat room. It logs the chat_bn_agent
 * event and toasts a bad-network message when offline. Otherwise it opens the info screen, loading
 * broker info first when the activity's mNeedRefresh flag is set.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.util.ToastUtil;

final class PersonMsgClickListener implements View.OnClickListener {
    final ExImChatRoomActivity activity;
    PersonMsgClickListener(ExImChatRoomActivity fragment) {
        this.activity = fragment;
    }

    @Override
    public final void onClick(View view) {
        DensityUtil2.onEvent("chat_bn_agent");
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            // 判断网络是否可用，不可用则弹出提示
            ToastUtil.showToast(this.activity.getResources().getString(
                    R.string.net_bad));
        } else {
            // While needsRefresh is set, broker info is fetched first and AgentInfoCallback calls
            // openMyInfo on success. Otherwise openMyInfo runs directly.
            if (this.activity.mNeedRefresh) {
                // The instance from getInstance is discarded; loadBrokerInfo is called statically
                // with the activity's category id and the partner's user id.
                ApiRequestSender.getInstance();
                ApiRequestSender.loadBrokerInfo(this.activity.mCategoryId,
                        this.activity.pairUser.id, new AgentInfoCallback(this));
            } else {
                ExImChatRoomActivity.openMyInfo(this.activity);
            }
        }
    }
}
