/*
 * Caches the five text views of one comment row so CommentListAdapter can rebind a recycled row
 * without repeated lookups.
 */
package com.oblalor.android.comment;

import android.widget.TextView;

final class CommentViewHolder {
    final CommentListAdapter adapter;
    TextView userNameView; // 用户名
    TextView typeView; // 评论标签
    TextView contentView; // 评论内容
    TextView timeView; // 评论时间
    TextView gradeView; // 好中差评

    CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

}
