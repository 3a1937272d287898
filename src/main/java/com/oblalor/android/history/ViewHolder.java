/*
 * Caches the three TextViews of one filter history row so HistoryAdapter can reach them without
 * repeated lookups.
 */
package com.oblalor.android.history;

import android.widget.TextView;

public final class ViewHolder {
    TextView filterView;
    TextView locationView;
    TextView dateView;
    final HistoryAdapter adapter;

    public ViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
