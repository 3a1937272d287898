package com.oblalor.android.history;

import android.content.DialogInterface;

import com.oblalor.android.data.post.GJMessagePost;

/**
 * Dials the confirmed number for the post through dialPhone. The dialog and the button index
 * are not used.
 */
final class DialConfirmListener implements DialogInterface.OnClickListener {
    DialConfirmListener(HistoryActivity activity, String phone, GJMessagePost post) {
        this.activity = activity;
        this.phone = phone;
        this.post = post;
    }

    @Override
    public final void onClick(DialogInterface dialog,int whichButton) {
        HistoryActivity.dialPhone(activity, phone, post);
    }

    final HistoryActivity activity;
    final String phone;
    final GJMessagePost post;
}
