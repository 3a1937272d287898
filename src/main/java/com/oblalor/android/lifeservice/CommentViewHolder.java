/*
 * Keeps the views of one comment-list row so CommentListAdapter looks them up once per inflated
 * row, not on every bind.
 */
package com.oblalor.android.lifeservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CommentViewHolder {
    LinearLayout layout;
    TextView titleView;
    TextView ratingView;
    ImageView actionButton;
    View extraLayout;

    final CommentListAdapter adapter;

    CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
}
