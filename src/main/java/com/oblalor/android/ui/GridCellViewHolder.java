/*
 * Holds one grid cell's child views, found once at inflation and stored as the view tag, so
 * GridAdapter can rebind recycled cells without looking them up again.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GridCellViewHolder {
    TextView titleView;
    ImageView thumbView;
    LinearLayout container;
    ImageView badgeView;
    final GridAdapter adapter;

    GridCellViewHolder(GridAdapter adapter) {
        this.adapter = adapter;
    }
}
