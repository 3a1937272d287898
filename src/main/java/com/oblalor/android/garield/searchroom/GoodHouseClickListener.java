/*
 * Forwards every click, whichever view was clicked, to the static ResponseActivity.openGoodHouse
 * with the activity given at construction.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * Opens the good-house list with the request's parameters.
 */
final class GoodHouseClickListener implements View.OnClickListener {
    final ResponseActivity activity;

    GoodHouseClickListener(ResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ResponseActivity.openGoodHouse(activity);
    }
}
