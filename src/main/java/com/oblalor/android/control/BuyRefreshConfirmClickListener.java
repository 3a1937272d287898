/*
 * Confirm button handler that asks for payment info for the chosen refresh option.
 */
package com.oblalor.android.control;

import android.view.View;

final class BuyRefreshConfirmClickListener implements View.OnClickListener {
    final BuyRefreshActivity activity;

    BuyRefreshConfirmClickListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks made before any option is picked do nothing.
        if (this.activity.selectedOption != null) {
            this.activity.requestPayInfo();
        }
    }
}
