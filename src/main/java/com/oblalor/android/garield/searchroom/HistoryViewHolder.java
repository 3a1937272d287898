/*
 * Caches the child views of one history row so HistoryAdapter.getView can refill a recycled row
 * without looking them up again; it is stored as the row view's tag.
 */
package com.oblalor.android.garield.searchroom;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
    ImageView newMsgView;

    TextView areaView;

    TextView contentView;

    TextView responseView;

    TextView subscribeView;

    TextView timeView;
    final HistoryAdapter adapter;

    private HistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored and only selects this package-visible constructor.
     */
    HistoryViewHolder(HistoryAdapter adapter, byte unused) {
        this(adapter);
    }
}
