package com.oblalor.android.lib.ui.waterfall;

import android.view.View;

/** Reports a tap on one item view of a PLA_AbsListView. */
final class ItemClickRelay implements View.OnClickListener {
    private final PLA_AbsListView list;
    private final int index;

    ItemClickRelay(PLA_AbsListView list, int index) {
        this.list = list;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        list.performItemClick(index);
    }
}
