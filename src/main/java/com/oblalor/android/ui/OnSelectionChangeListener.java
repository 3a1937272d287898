package com.oblalor.android.ui;

/**
 * Told when the set of selected rows of a SelectableListAdapter changes.
 */
public interface OnSelectionChangeListener {
    void onSelectionChanged();
}
