/*
 * Caches the views of one category section row for a SectionedListAdapter: title, name text,
 * dividers, and a nested sub-layout with its grid.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

final class CategoryGridHolder {
    final SectionedListAdapter owner;

    TextView sectionTitle;
    TextView nameText;
    View sectionTopDivider;
    View sectionDivider;
    View subLayout;
    View subDivider;
    View bottomDivider;
    GridView subGrid;

    CategoryGridHolder(SectionedListAdapter parent) {
        owner = parent;
    }
}
