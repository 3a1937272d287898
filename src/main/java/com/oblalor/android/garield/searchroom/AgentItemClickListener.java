/*
 * Click handler that opens ExImChatRoomActivity for one agent's last-talk message, handing the
 * message's IM data over through MsgUtils' temporary object store rather than inside the intent.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.ExImChatRoomActivity;
import com.oblalor.im.data.LastTalkMessage;

/**
 * 点击某个经纪人
 *
 */
class AgentItemClickListener implements View.OnClickListener {

    final AgentListManager holder;
    final LastTalkMessage message;

    AgentItemClickListener(AgentListManager holder, LastTalkMessage message) {
        this.holder = holder;
        this.message = message;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(holder.activity, ExImChatRoomActivity.class);
        // The current time in milliseconds, as text, serves as the store key; the chat screen
        // receives only this key under "recv_webim_result".
        String hasCode = "" + System.currentTimeMillis();
        MsgUtils.putTempObject(hasCode, message.mImData);
        intent.putExtra("recv_webim_result", hasCode);
        holder.activity.startActivity(intent);
    }

}
