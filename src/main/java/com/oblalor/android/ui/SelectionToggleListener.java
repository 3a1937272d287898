/*
 * Row click handler that flips one item's selection through SelectableListAdapter.toggle, which
 * also refreshes the rows and notifies the selection listener.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * Selects or unselects one row of a SelectableListAdapter.
 */
final class SelectionToggleListener implements View.OnClickListener {
    final SelectableListAdapter adapter;
    final Object item;

    SelectionToggleListener(SelectableListAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.toggle(item);
    }
}
