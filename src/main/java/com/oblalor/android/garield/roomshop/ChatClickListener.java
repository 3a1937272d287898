/*
 * Opens the chat screen with one agent from the list. On click it builds an IMData with the agent
 * at the stored position as fromUser and the signed-in user as toUser. It adds the post, the talk
 * and an empty message. It stores the object in MsgUtils under a key and passes only that key to
 * the chat activity.
 */
package com.oblalor.android.garield.roomshop;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.ExImChatRoomActivity;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;

final class ChatClickListener implements View.OnClickListener {
    final int position;
    final AgentListAdapter adapter;

    ChatClickListener(final AgentListAdapter adapter1, final int position1) {
        adapter = adapter1;
        position = position1;
    }

    @Override
    public final void onClick(final View v) {

        Intent intent = new Intent(adapter.context, ExImChatRoomActivity.class);
        // The current time in milliseconds, as a string, is the key under which the chat data is
        // stored and sent in the intent.
        String id = "" + System.currentTimeMillis();
        AgentEntity agent = new AgentEntity();
        agent = (AgentEntity) adapter.items.get(position);
        IMData imChat = new IMData();

        IMUser clickUser = new IMUser();
        clickUser.id = agent.getUserId();
        clickUser.name = agent.getName();
        // An empty score reads as 0. Any other score must be an integer string here, or
        // NumberFormatException is thrown.
        clickUser.creditScore = agent.getCreditScore().isEmpty() ? 0 : Integer.parseInt(agent.getCreditScore());
        clickUser.picUrl = agent.getImage();
        clickUser.phone = agent.getPhone(); //手机号

        IMUser publisherUser = new IMUser();
        publisherUser.id = MsgUtils.getUserId(adapter.context);

        IMPost post = new IMPost();
        post.postId = agent.getPostId();

        IMTalk im = new IMTalk();
        im.fromUserId = clickUser.id;
        im.toUserId = publisherUser.id;
        // The talk id joins the agent id and user id with a dash; for example, agent 12 and user
        // 34 give "12-34".
        im.talkId = clickUser.id + "-" + publisherUser.id;
        im.channel = 0;

        imChat.fromUser = clickUser;
        imChat.toUser = publisherUser;
        imChat.post = post;
        imChat.talk = im;

        ExIMMsg msg = new ExIMMsg();
        imChat.msg = msg;
        imChat.pairName = clickUser.name;

        // The object is stored before the activity starts, so the intent needs to carry only the
        // short key.
        MsgUtils.putTempObject(id, imChat);

        intent.putExtra("recv_webim_result", id);
        adapter.context.startActivity(intent);
        DensityUtil2.onEvent("agentshop_agentshopdetail_chat");
    }
}
