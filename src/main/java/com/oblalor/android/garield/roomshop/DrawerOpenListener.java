/*
 * Reacts to the info drawer opening. It sets scrollState to 3, hides the no-agent message,
 * switches the handle to the down arrow and logs the shop detail event. With DrawerCloseListener,
 * this keeps scrollState at 3 while the drawer is open and at 0 while it is closed.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;
import android.widget.SlidingDrawer;

import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.DensityUtil2;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final HouseShopMapActivity activity;

    DrawerOpenListener(final HouseShopMapActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onDrawerOpened() {
        activity.scrollState = 3;
        activity.noAgentView.setVisibility(View.GONE);
        activity.boltUpView
                .setImageResource(R.drawable.icon_slidingdrawer_down);
        DensityUtil2
                .onEvent("agentshop_agentshopdetail");
    }
}
