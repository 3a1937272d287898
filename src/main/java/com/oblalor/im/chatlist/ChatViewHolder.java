/*
 * Caches the sub-views of one chat row so getView can restyle a recycled row without looking each
 * view up again; the adapter fills these fields right after inflating the row.
 */
package com.oblalor.im.chatlist;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChatViewHolder {
    final ChatMessageAdapter adapter;
    TextView contentText;
    ViewGroup leftContainer;
    LinearLayout statusLayout;
    TextView tipText;
    ViewGroup rightContainer;
    ImageView failedImage;

    ChatViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
