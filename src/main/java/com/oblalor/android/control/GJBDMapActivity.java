/*
 * Shows one destination on a Baidu map. onCreate reads "lat" and "lng" from the intent, centres
 * the map there at zoom 14, marks the point with a MapItemOverlay, and adds a location overlay
 * with compass. The locate button calls startLocating, which swaps the info panel for a progress
 * panel and asks LocationHelper for a fix through MapLocationListener. Lifecycle callbacks start
 * and stop MapManager and forward resume, pause, destroy and state saving to the MapView. They
 * check for a mapView left null when onCreate ended early.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.location.LocationHelper;
import com.oblalor.android.lib.location.MapManager;
import com.oblalor.android.lib.util.Logger;

public class GJBDMapActivity extends GJActivity {
    View infoPanel;
    View progressPanel;

    MapView mapView = null;
    MapController mapController = null;
    private MapItemOverlay destinationOverlay = null;
    private double latitude;
    private double longitude;

    LocationData locationData = null;
    MyLocationOverlay locationOverlay = null;

    private View backButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        // MapManager is initialised before the layout holding the MapView is inflated. If
        // inflation throws, the activity finishes instead of crashing.
        MapManager.getInstance().init();

        try {
            setContentView(LayoutIds.activity_map);
        } catch (final RuntimeException e) {
            finish();
            return;
        }
        mapView = (MapView) findViewById(IdRes.map_view);
        mapController = mapView.getController();
        mapController.enableClick(true);
        mapController.setZoom(14);
        mapView.setBuiltInZoomControls(true);

        // -1 marks a missing extra. Doubles are compared with a 0.001 tolerance, so a latitude of
        // -1.0005 also counts as missing and the activity closes.
        latitude = getIntent().getDoubleExtra("lat", -1);
        longitude = getIntent().getDoubleExtra("lng", -1);
        if (Math.abs(latitude + 1.0) < 0.001 || Math.abs(longitude + 1.0) < 0.001) {
            finish();
            return;
        }

        final String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            ((TextView) findViewById(IdRes.title_text)).setText("地址");
        } else {
            ((TextView) findViewById(IdRes.title_text)).setText(title);
        }

        final ImageView backIcon = (ImageView) findViewById(IdRes.back_icon);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.title_back_background));
        backIcon.setImageDrawable(getResources().getDrawable(DrawableIds.title_back_icon));
        backIcon.setOnClickListener(new CloseMapClickListener(this));

        // GeoPoint takes integer microdegrees: 30.5 becomes 30500000, and any finer fraction is
        // truncated toward zero.
        final GeoPoint p = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        mapController.setCenter(p);
        infoPanel = findViewById(IdRes.info_panel);
        progressPanel = findViewById(IdRes.progress_panel);

        destinationOverlay = new MapItemOverlay(this, getResources().getDrawable(
                DrawableIds.map_marker), mapView);
        mapView.getOverlays().add(destinationOverlay);
        final OverlayItem item = new OverlayItem(p, "目的地", "目的地");
        item.setMarker(getResources().getDrawable(DrawableIds.map_marker));
        destinationOverlay.addItem(item);

        // 定位图层初始化
        locationOverlay = new MyLocationOverlay(mapView);
        // 设置定位数据
        locationData = new LocationData();
        locationOverlay.setData(locationData);
        // 添加定位图层
        mapView.getOverlays().add(locationOverlay);
        // 启用指南针
        locationOverlay.enableCompass();

        // The field named backButton holds the locate button, whose click leads to startLocating.
        backButton = findViewById(IdRes.locate_button);
        backButton.setOnClickListener(new LocateClickListener(this));
    }

    @Override
    protected void onResume() {
        // Everything, including super.onResume, is inside the try, so any failure is only logged.
        // Returning when finishing keeps MapManager from starting after onCreate ended early.
        try {
            super.onResume();

            if (isFinishing()) {
                return;
            }

            MapManager.getInstance().start();
            if (mapView != null) {
                mapView.onResume();
            }
        } catch (final Exception e) {
            Logger.error("classifieds", e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();

            // MapManager and the MapView are paused before the finishing check, so they stop even
            // when the activity is closing; only cancelToast is skipped then.
            MapManager.getInstance().stop();
            if (mapView != null) {
                mapView.onPause();
            }

            if (isFinishing()) {
                return;
            }

            cancelToast();
        } catch (final Exception e) {
            Logger.error("classifieds", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();

            if (mapView != null) {
                mapView.destroy();
            }
        } catch (final Exception e) {
            Logger.error("classifieds", e.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped while finishing or when the layout never loaded.
        if (!isFinishing() && mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (!isFinishing() && mapView != null) {
            mapView.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * infoPanel and progressPanel are set only in onCreate, so this needs an activity that was
     * fully created.
     */
    public final void startLocating() {
        infoPanel.setVisibility(View.GONE);
        progressPanel.setVisibility(View.VISIBLE);
        LocationHelper.getInstance().requestLocation(new MapLocationListener(this));
    }
}
