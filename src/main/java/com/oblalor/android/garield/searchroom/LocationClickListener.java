/*
 * Opens a popup for choosing the request's location when the location image is tapped. Each tap
 * builds a new ListPopup for the current city and stores it in activity.progressDialog, with two
 * headers stacked in its container: a refresh row showing the current address, and a row of nearby
 * and map buttons. The picked location reaches LocationPickListener, which holds both headers. The
 * other listeners hold this object and reach the activity through its activity field.
 */
package com.oblalor.android.garield.searchroom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.ui.ListPopup;

final class LocationClickListener implements View.OnClickListener {

    /**
     * Shared with the listeners built here, which reach the activity only through this field.
     */
    final PublicRequestActivity activity;

    LocationClickListener(PublicRequestActivity activity) { //用户点击地理位置的图片后位置会弹出的信息界面
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        View locationHeader = LayoutInflater.from(activity.mContext).inflate(R.layout.adapter_header_location, null, false);
        View refreshHeader = activity.getLayoutInflater().inflate(R.layout.adapter_header_refresh_location, null);
        TextView textView = (TextView) refreshHeader.findViewById(R.id.location_text);
        // With a known address the row shows it at once. Otherwise locating starts and gets the
        // same refresh header, so the result can be written into it.
        if (activity.currentAddress != null) {
            textView.setText("当前位置:" + activity.currentAddress);
        } else {
            activity.startLocating(refreshHeader);
        }
        refreshHeader.findViewById(R.id.refresh_layout).setOnClickListener(new RefreshClickListener(this, refreshHeader));

        // Replaces any popup kept from an earlier tap, so activity.progressDialog always refers to
        // the popup now on screen.
        activity.progressDialog = new ListPopup(activity, AppDataCache.getCurrentCity(activity.mContext));
        activity.progressDialog.setListener(new LocationPickListener(this, refreshHeader, locationHeader));
        locationHeader.findViewById(R.id.location_nearby_btn).setOnClickListener(new LocationConfirmClickListener(this));
        locationHeader.findViewById(R.id.location_map_btn).setOnClickListener(new MapOpenClickListener(this));
        activity.progressDialog.show();
        // The headers are added after show(), refresh row first, so it sits above the nearby and
        // map buttons.
        activity.progressDialog.container.addView(refreshHeader);
        activity.progressDialog.container.addView(locationHeader);
    }
}
