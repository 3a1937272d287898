/*
 * Long-click handler for a picture's image. It passes getPairUserName() and a listener that
 * deletes the message at the stored position to a single-button dialog.
 */
package com.oblalor.im.chatlist;

import android.view.View;

import com.oblalor.im.dialog.CommonDialog;

final class ImageLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    ImageLongClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        CommonDialog itemDialog = new CommonDialog(adapter.mContext);
        DeleteMsgClickListener deleteClick = new DeleteMsgClickListener(adapter, position);
        itemDialog.showSingleButtonDialog(adapter.chatActivity.getPairUserName(), deleteClick);
        itemDialog.show();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
