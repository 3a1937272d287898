/*
 * Holds the child views of one agent list row, so AgentListAdapter looks them up once per inflated
 * row and reuses them when the row is recycled.
 */
package com.oblalor.android.garield.roomshop;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class ViewHolder {
    TextView nameView;
    TextView statusView;
    TextView contentView;
    RatingBar ratingBar;
    ImageView headImage;
    LinearLayout itemLayout;
}
