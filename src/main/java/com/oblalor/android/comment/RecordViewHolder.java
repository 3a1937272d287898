/*
 * Holds one record row's six text views and reply button so RecordCommentAdapter rebinds recycled
 * rows without new lookups.
 */
package com.oblalor.android.comment;

import android.widget.Button;
import android.widget.TextView;

final class RecordViewHolder {
    final RecordCommentAdapter adapter;
    TextView titleView;
    TextView timeView;
    TextView ratingView;
    Button replyButton;
    TextView nameView;
    TextView contentView;
    TextView typeView;

    RecordViewHolder(RecordCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
