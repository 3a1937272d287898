/*
 * Refreshes the location when the refresh row in the location popup is tapped. It starts locating
 * again through the activity held by the LocationClickListener that built it, and passes the same
 * refresh header view.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final LocationClickListener locationclicklistener;
    final View refreshLocationHeader;

    RefreshClickListener(LocationClickListener locationclicklistener, View view) { // 刷新地理位置
        this.locationclicklistener = locationclicklistener;
        refreshLocationHeader = view;
    }

    @Override
    public final void onClick(View view) {
        locationclicklistener.activity.startLocating(refreshLocationHeader);
    }
}
