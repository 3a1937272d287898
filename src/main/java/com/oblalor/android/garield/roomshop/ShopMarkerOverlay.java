/*
 * Handles taps on the shop map's markers. A marker tap opens the info drawer and moves the tapped
 * marker, with its CustomerInfo, to the end of both lists. It moves the selected look from the old
 * marker to the new one. It then fills the drawer with the shop's name, address, gold badge and
 * phone, and reloads its agent list. The overlay items and activity.agentInfos must stay in the
 * same order, because both are read with one index. A tap on the bare map closes the drawer.
 */
package com.oblalor.android.garield.roomshop;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.DensityUtil2;

final class ShopMarkerOverlay extends ItemizedOverlay {
    final HouseShopMapActivity activity;

    public ShopMarkerOverlay(final HouseShopMapActivity activity1,
                             final Drawable defaultMarker, final MapView mapView) {
        super(defaultMarker, mapView);
        activity = activity1;
    }

    @Override
    protected final boolean onTap(int index) {
        // Tapping the marker that is already selected only consumes the tap.
        if (index == activity.selectedMarkerIndex) {
            return true;
        }
        if (!activity.infoDrawer.isOpened()) {
            activity.infoDrawer.animateOpen();
        }
        // Move the tapped marker to the end so it is drawn on top
        OverlayItem item = getItem(index);
        removeItem(item);
        addItem(item);
        // The shop data is moved in step with its marker, so agentInfos keeps the same order as
        // the overlay items.
        CustomerInfo temp = activity.agentInfos.remove(index);
        activity.agentInfos.add(temp);
        // The previously selected marker shifts down by one if it sat after the tapped marker.
        if (activity.selectedMarkerIndex > index) {
            activity.selectedMarkerIndex--;
        }
        // The tapped marker now sits last; for example, with 5 markers it becomes index 4.
        index = getAllItem().size() - 1;
        HouseShopMapActivity.applyMarkerSelection(activity, index, true);
        DensityUtil2.onEvent("agentshop_pin");

        // A value of -1 means no marker was selected before, so there is no old marker to
        // unhighlight.
        if (activity.selectedMarkerIndex != -1) {
            HouseShopMapActivity.applyMarkerSelection(activity, activity.selectedMarkerIndex, false);
        }
        activity.selectedMarkerIndex = index;
        activity.mapView.refresh();
        if (index < activity.agentInfos.size()) {
            CustomerInfo customer = activity.agentInfos.get(index);
            activity.mapView.setBuiltInZoomControls(false);
            activity.infoDrawer.setVisibility(View.VISIBLE);
            HouseShopMapActivity.centerOnPoint(activity, getItem(index).getPoint());
            if (customer.isExcellentShop.equals("1")) {
                activity.goldIcon.setVisibility(View.VISIBLE);
            } else {
                activity.goldIcon.setVisibility(View.GONE);
            }
            activity.agentNameView.setText(customer.customerName);
            activity.agentAddressView.setText(customer.postAddress);
            // The office phone goes into searchKeyword, which the call button reads; a null or
            // empty phone hides the phone row.
            activity.searchKeyword = customer.officePhone;
            if (activity.searchKeyword == null
                    || activity.searchKeyword.equals("")) {
                activity.phoneLayout.setVisibility(View.GONE);
            } else {
                activity.phoneLayout.setVisibility(View.VISIBLE);
            }

            // The shop id must be an integer string, or parseInt throws NumberFormatException.
            activity.customerId = Integer.parseInt(customer.id);
            HouseShopMapActivity.resetAgentList(activity);
            // The new margin is the drawer height plus the location bottom margin, both read from
            // dimension resources in pixels.
            int margB = activity.getResources().getDimensionPixelSize(
                    R.dimen.dimen_house_map_slidingdrawer_height)
                    + activity
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.dimen_house_shop_map_location_margin_bottom);
            HouseShopMapActivity.updateLocationMargin(activity, margB);
        }
        return true;
    }

    @Override
    public final boolean onTap(final GeoPoint point, final MapView view) {
        // A tap on the map itself closes the drawer and returns false, so the tap is not reported
        // as consumed.
        super.onTap(point, view);
        HouseShopMapActivity.closeInfoDrawer(activity);
        return false;
    }
}
