/*
 * On click, records event 486, copies a fixed text to the clipboard and confirms with a toast
 * through the PostDetailView's activity.
 */
package com.oblalor.android.ui;

import android.text.ClipboardManager;
import android.view.View;

import com.oblalor.android.ClientApplication;

final class PostDetailCopyTextClickListener implements View.OnClickListener {
    final PostDetailView parent;
    /**
     * Set at construction, so every click copies this same string.
     */
    final String text;

    PostDetailCopyTextClickListener(PostDetailView parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Logged before the copy, so the event is counted even if the clipboard call throws.
        ClientApplication.getEventManager().recordEvent(486);
        // Uses the API-1 android.text.ClipboardManager; the toast echoes the copied text in
        // quotes.
        ClipboardManager clipboard = (ClipboardManager) parent.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        parent.activity.toast("\"" + text + "\"已复制到剪贴板");
    }
}
