/*
 * Click handler that passes "subscribe_detail_chat_clk" to DensityUtil2.onEvent and then opens a
 * chat about the stored post through a new ChatOpener, with ResponseActivity21 as the starting
 * screen.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 点击进入聊天
 */
class ChatClickListener implements View.OnClickListener {

    final GJMessagePost post;
    final ResponseActivity21 activity;

    ChatClickListener(ResponseActivity21 activity, GJMessagePost post) {
        this.activity = activity;
        this.post = post;
    }

    public final void onClick(View view) {
        DensityUtil2.onEvent("subscribe_detail_chat_clk");
        new ChatOpener().openChatFromPost(activity, post);
    }

}
