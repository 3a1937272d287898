/*
 * Sends the typed text as a chat message when the send button is tapped. It checks the network,
 * records two analytics events, and reads the sender id from the current talk. A sender id of 0
 * and empty input each stop the send with a toast. Otherwise it builds a text message with a new
 * id, passes it to addAndSendMessage and clears the input box.
 */
package com.oblalor.im.activity;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMTextMsg;
import com.oblalor.im.util.ToastUtil;

final class ChatRoomSendListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    ChatRoomSendListener(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        // With no network it shows a toast and returns before any event is recorded.
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            ToastUtil.showToast(this.activity.getResources().getString(StringRes.noNetwork));
            return;
        }
        // Both events are logged before the checks below, so a tap that is later refused is still
        // counted.
        DensityUtil2.onEvent("chat_bn_sendvoice");
        ClientApplication.getEventManager().recordEvent(269);
        String content = this.activity.inputEditText.getText().toString();
        int i = -1;
        try {
            // A null talkData or talk also throws here, and the catch handles it, so i stays -1
            // and the send goes on. For example, "" gives -1, "abc" gives -1 and "0" gives 0.
            if (this.activity.talkData.talk.fromUserId.length() > 0) {
                i = Integer.valueOf(this.activity.talkData.talk.fromUserId).intValue();
            }
        } catch (Exception e) {
            // a missing or non-numeric sender id leaves -1
        }
        // sender id 0 marks a system message
        if (i == 0) {
            this.activity.toast("系统消息不可回复");
        } else if (TextUtils.isEmpty(content)) {
            AppDataCache.toast(this.activity.appContext, "发送内容不能为空。");
        } else {
            IMTextMsg iMTextMsg = new IMTextMsg();
            iMTextMsg.mMsgContent = content;
            iMTextMsg.msgId = ExIMMsg.createMsgId(this.activity);
            this.activity.addAndSendMessage(iMTextMsg);
            // The input is cleared only after a message was handed off, so refused text stays in
            // the box.
            this.activity.inputEditText.setText("");
        }
    }
}
