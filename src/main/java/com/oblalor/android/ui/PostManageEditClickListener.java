/*
 * Handles a tap on a row's edit action. It sends message 259 with the row position as arg1 to the
 * adapter's handler, then reports event 798 with the post's UUId and NetworkUtils.getNetworkKey
 * joined by ArrayJoiner.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.common.ArrayJoiner;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.NetworkUtils;

final class PostManageEditClickListener implements View.OnClickListener {
    final PostManageListAdapter owner;
    final int position;

    PostManageEditClickListener(PostManageListAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        Message msg = owner.handler.obtainMessage(259, position, 0, null);
        owner.handler.sendMessage(msg);
        // mContent is read at click time, so the position captured at bind must still point at
        // this post.
        String[] values = new String[]{((GJMessagePost) owner.mContent.elementAt(position)).getUUId(), NetworkUtils.getNetworkKey()};
        String gson = ArrayJoiner.join(values);
        ClientApplication.getInstance().onEvent(798, gson);
    }
}
