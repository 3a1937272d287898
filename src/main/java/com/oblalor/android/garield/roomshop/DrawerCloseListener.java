/*
 * Reacts to the info drawer closing. It sets scrollState to 0, calls closeInfoDrawer on the
 * activity, switches the handle to the up arrow, hides the agent list and redraws the map.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;
import android.widget.SlidingDrawer;

import com.oblalor.android.garield.R;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final HouseShopMapActivity activity;

    DrawerCloseListener(final HouseShopMapActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onDrawerClosed() {
        activity.scrollState = 0;
        HouseShopMapActivity.closeInfoDrawer(activity);
        activity.boltUpView
                .setImageResource(R.drawable.icon_slidingdrawer_up);
        activity.agentListView.setVisibility(View.GONE);
        activity.mapView.invalidate();
    }
}
