/*
 * When the popup is dismissed, tells QuickFilterView to clear its selected state.
 */
package com.oblalor.android.ui;

import android.widget.PopupWindow;

final class QuickFilterDismissListener implements PopupWindow.OnDismissListener {
    final QuickFilterView filterView;

    QuickFilterDismissListener(QuickFilterView view) {
        filterView = view;
    }

    @Override
    public final void onDismiss() {
        filterView.clearSelectedState();
    }
}
