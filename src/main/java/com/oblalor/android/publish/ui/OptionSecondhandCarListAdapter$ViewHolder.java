package com.oblalor.android.publish.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one second-hand car list row, kept as the row tag.
 */
final class OptionSecondhandCarListAdapter$ViewHolder {
    LinearLayout spellNameLinearLayout;
    TextView spellTextView;
    TextView nameTextView;
    ImageView rightArrow;
    ImageView lineImageView;

    OptionSecondhandCarListAdapter$ViewHolder(final OptionSecondhandCarListAdapter adapter) {
    }
}
