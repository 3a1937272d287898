package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Per-row cache of views for SectionedListAdapter. Every view field is assigned after
 * construction.
 */
final class CategoryGridHolder {
    final SectionedListAdapter owner;

    TextView titleView;
    TextView countView;
    View footerView;
    View dividerView;
    View arrowView;
    View moreView;
    View headerView;
    GridView gridView;

    CategoryGridHolder(SectionedListAdapter parent) {
        owner = parent;
    }
}
