/*
 * Caches the icon and label views of one CategoryGridAdapter cell, stored as the cell's tag.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryGridItemHolder {
    final CategoryGridAdapter owner;

    ImageView iconView;
    TextView labelView;

    CategoryGridItemHolder(CategoryGridAdapter parent) {
        owner = parent;
    }
}
