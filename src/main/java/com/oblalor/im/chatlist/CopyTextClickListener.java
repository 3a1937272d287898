/*
 * Copies the text of the message at a stored list position to the system clipboard. From Honeycomb
 * on it uses the content clipboard class, and on older versions it uses the text one.
 */
package com.oblalor.im.chatlist;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.oblalor.im.data.IMTextMsg;

final class CopyTextClickListener implements View.OnClickListener {
    final int position;
    final ChatMessageAdapter adapter;

    CopyTextClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Assumes the part at this position is an IMTextMsg; the long-click handler creates this
        // listener only for type 1 messages.
        String sourceText = ((IMTextMsg) adapter.messages.get(position)).mMsgContent;
        Context context = adapter.mContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService("clipboard");
            // Only this branch trims surrounding whitespace before copying.
            clipboard.setText(sourceText.trim());
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService("clipboard");
            clipboard.setText(sourceText);
        }
    }
}
