package com.oblalor.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one car catalogue row: icon, name and the arrow into the next level.
 */
final class CategoryViewHolder {
    ImageView iconView;
    TextView nameView;
    View indicatorView;
}
