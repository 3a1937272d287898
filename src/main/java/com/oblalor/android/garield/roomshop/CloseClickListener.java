/*
 * Closes the shop map screen by finishing the activity when the bound view is clicked.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final HouseShopMapActivity activity;

    CloseClickListener(final HouseShopMapActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
