/*
 * When the quick-filter popup is dismissed, tells PriceQuickFilterView to clear its selected
 * state.
 */
package com.oblalor.android.ui;

import android.widget.PopupWindow;

final class PriceQuickFilterDismissListener implements PopupWindow.OnDismissListener {
    final PriceQuickFilterView filterView;

    PriceQuickFilterDismissListener(PriceQuickFilterView view) {
        filterView = view;
    }

    @Override
    public final void onDismiss() {
        filterView.clearSelectedState();
    }
}
