/*
 * Reacts to each camera change of the Baidu map in MapActivity by switching the activity's address
 * area between an offline state and a waiting-for-address state. It reads and writes the
 * activity's package-visible views and fields directly, so those views must be set before the map
 * starts sending status changes.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;

import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.oblalor.android.garield.R;

final class AddressMapStatusListener implements MKMapStatusChangeListener {
    final MapActivity activity;

    AddressMapStatusListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapStatusChange(MKMapStatus mkMapStatus) {
        // With no network, the address text shows the no-address message and the spinner is
        // hidden. A dialog is shown and no map point is recorded, so currentPoint keeps its last
        // value.
        if (!com.oblalor.android.lib.util.NetworkUtils.isNetworkAvailable(this.activity)) {
            this.activity.nowLocationView.setVisibility(View.GONE);
            this.activity.addressView.setVisibility(View.VISIBLE);
            this.activity.pg1.setVisibility(View.GONE);
            this.activity.addressView.setText(R.string.map_no_address);
            this.activity.showNoNetworkDialog();
            return;
        }
        this.activity.networkAvailable = true;
        // Stores the new map center so that later address work uses the point now under the view.
        this.activity.currentPoint = mkMapStatus.targetGeo;
        this.activity.failedView.setVisibility(View.GONE);
        this.activity.addressView.setVisibility(View.GONE);
        this.activity.addressView.setText((CharSequence) "");
        this.activity.nowLocationView.setVisibility(View.VISIBLE);
        // Stops any running animation on the location icon while the spinner shows that an address
        // is pending.
        this.activity.locationIcon.clearAnimation();
        this.activity.pg1.setVisibility(View.VISIBLE);
        this.activity.finishButton.setTextColor(this.activity.finishButton.getResources().getColor(R.color.map_finish_btn_bg));
    }
}
