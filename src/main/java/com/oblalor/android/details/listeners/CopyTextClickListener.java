/*
 * Copies the stored text to the system clipboard on click, logs event 486 and shows a toast
 * quoting the copied text.
 */
package com.oblalor.android.details.listeners;

import android.text.ClipboardManager;
import android.view.View;

import com.oblalor.android.ClientApplication;

// 复制至剪贴板
final class CopyTextClickListener implements View.OnClickListener {
    final String text;
    final PostDetailRenderer host;

    CopyTextClickListener(final PostDetailRenderer postDetailRenderer, final String text) {
        this.host = postDetailRenderer;
        this.text = text;
    }

    @Override
    public final void onClick(final View view) {
        ClientApplication.getEventManager().trackEvent(486);
        ((ClipboardManager) this.host.activity.getSystemService("clipboard")).setText(this.text);
        // The toast wraps the text in double quotes, e.g. "abc" followed by the copied notice.
        this.host.activity.toast("\"" + this.text + "\"" + "已复制到剪贴板");
    }
}
