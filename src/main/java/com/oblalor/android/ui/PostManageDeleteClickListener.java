/*
 * Handles a tap on a row's delete action. It sends message 260 with the row position as arg1 to
 * the adapter's handler, then reports event 799 with the post's UUId and
 * NetworkUtils.getNetworkKey joined by ArrayJoiner.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.common.ArrayJoiner;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.NetworkUtils;

final class PostManageDeleteClickListener implements View.OnClickListener {
    final PostManageListAdapter owner;
    final int position;

    PostManageDeleteClickListener(PostManageListAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        Message msg = owner.handler.obtainMessage(260, position, 0, null);
        owner.handler.sendMessage(msg);
        // The post is looked up in mContent when clicked, so the position from the last bind must
        // still be in range.
        String[] values = new String[]{((GJMessagePost) owner.mContent.elementAt(position)).getUUId(), NetworkUtils.getNetworkKey()};
        String gson = ArrayJoiner.join(values);
        ClientApplication.getInstance().onEvent(799, gson);
    }

}
