package com.oblalor.android.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Hides the full-screen popup's anchor overlay when the popup closes, then records the dismissal.
 */
final class FilterDismissListener implements PopupWindow.OnDismissListener {
    final QuotationFilterPopup popup;

    FilterDismissListener(QuotationFilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.anchor.setVisibility(View.GONE);
        popup.onDismiss();
    }
}
