/*
 * Holds the views of one footer bar for its MoreView, so they need not be looked up again; each
 * view field stays null until assigned.
 */
package com.oblalor.android.lib.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of a MoreView's footer bar. */
final class MoreViewHolder {
    final MoreView owner;
    LinearLayout progressBarLayout;
    LinearLayout loadingLayout;
    TextView footMsgView;
    TextView messageView;
    LinearLayout moreLayout;
    ImageView errorIcon;

    MoreViewHolder(MoreView owner) {
        this.owner = owner;
    }
}
