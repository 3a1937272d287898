package com.oblalor.android.publish.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one car type row, kept as the row tag.
 */
final class CarTypeListAdapter$ViewHolder {
    LinearLayout spellNameLinearLayout;
    TextView spellTextView;
    TextView nameTextView;
    ImageView rightArrow;

    CarTypeListAdapter$ViewHolder(final CarTypeListAdapter adapter) {
    }
}
