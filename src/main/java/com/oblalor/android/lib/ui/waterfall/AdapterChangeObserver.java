package com.oblalor.android.lib.ui.waterfall;

import android.database.DataSetObserver;

/** Lays a PLA_AbsListView's items out again when its adapter's data change. */
final class AdapterChangeObserver extends DataSetObserver {
    private final PLA_AbsListView list;

    AdapterChangeObserver(PLA_AbsListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.layoutItems();
    }

    @Override
    public void onInvalidated() {
        list.layoutItems();
    }
}
