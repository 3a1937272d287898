package com.oblalor.android.history;

import android.content.DialogInterface;

import com.oblalor.android.data.post.GJMessagePost;

/**
 * Passes the stored category string and post to handlePostAction. The dialog and the button index
 * are not used.
 */
final class DeletePostClickListener implements DialogInterface.OnClickListener {
    DeletePostClickListener(HistoryActivity activity, String str, GJMessagePost post) {
        this.activity = activity;
        category = str;
        this.post = post;
    }

    @Override
    public final void onClick(DialogInterface dialog,int whichButton) {
        HistoryActivity.dialPhone(activity, category, post);
    }

    final HistoryActivity activity;
    final String category;
    final GJMessagePost post;
}
