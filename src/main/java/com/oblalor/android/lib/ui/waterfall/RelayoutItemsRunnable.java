package com.oblalor.android.lib.ui.waterfall;

/** Lays a PLA_AbsListView's items out again once its width is known. */
final class RelayoutItemsRunnable implements Runnable {
    private final PLA_AbsListView list;

    RelayoutItemsRunnable(PLA_AbsListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.layoutItems();
    }
}
