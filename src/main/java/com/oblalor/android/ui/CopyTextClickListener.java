/*
 * Click handler that copies the clicked view's tag text to the system clipboard and confirms it
 * with a short toast.
 */
package com.oblalor.android.ui;

import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;

final class CopyTextClickListener implements View.OnClickListener {
    final PostContentScrollView view;

    CopyTextClickListener(PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getEventManager().track(486);
        // The tag must be a String or null; a null or empty tag still logs the event but copies
        // nothing and shows no toast.
        String text = (String) view.getTag();
        if (!TextUtils.isEmpty(text)) {
            ((ClipboardManager) this.view.activity.getSystemService("clipboard"))
                    .setText(text);
            Toast.makeText(this.view.activity, "\"" + text + "\"已复制到剪贴板",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
