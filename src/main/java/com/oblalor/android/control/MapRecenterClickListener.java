/*
 * Recenters the xiaoqu map when clicked: with a known centerPoint it resets the zoom to 14 and
 * animates there; while centerPoint is null the click does nothing.
 */
package com.oblalor.android.control;

import android.view.View;

final class MapRecenterClickListener implements View.OnClickListener {
    final XiaoquMapFragment mapFragment;

    MapRecenterClickListener(XiaoquMapFragment xiaoquMapFragment) {
        mapFragment = xiaoquMapFragment;
    }

    @Override
    public final void onClick(View v) {
        if (mapFragment.centerPoint != null) {
            mapFragment.mapController.setZoom(14);
            mapFragment.mapView.getController().animateTo(mapFragment.centerPoint);
        }
    }
}
