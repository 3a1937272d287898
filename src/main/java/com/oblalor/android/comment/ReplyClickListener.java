/*
 * Captures one row's CommentPost and list position at bind time and, on click, asks the adapter's
 * activity to show the reply dialog for them.
 */
package com.oblalor.android.comment;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final RecordCommentAdapter adapter;
    final CommentPost info;
    final int position;

    ReplyClickListener(RecordCommentAdapter adapter, CommentPost info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.activity.showReplyDialog(info, position);
    }
}
