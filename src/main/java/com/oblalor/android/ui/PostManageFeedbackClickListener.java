/*
 * Handles a tap on a row's more action by sending message 263 to the adapter's handler. The
 * message carries the row position as arg1 and the post captured at bind time as obj; no event is
 * reported.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.data.post.GJMessagePost;

final class PostManageFeedbackClickListener implements View.OnClickListener {
    final PostManageListAdapter owner;
    final int position;
    final GJMessagePost post;

    PostManageFeedbackClickListener(PostManageListAdapter adapter, int pos, GJMessagePost gjPost) {
        owner = adapter;
        position = pos;
        post = gjPost;
    }

    @Override
    public final void onClick(View v) {
        Message msg = owner.handler.obtainMessage(263, position, 0, post);
        owner.handler.sendMessage(msg);
    }

}
