/*
 * Map screen where the user picks a location and returns it to the caller. The first resume that
 * finds a network sets up the map, its listeners and overlays, and then starts locating.
 * LocatingTask, LocatingListener and MoveToLocationRunnable centre the map. Each finished map move
 * then looks up the city through MapViewListener and LocatingCallback, whose runnables fill the
 * address panel. The helpers share the locating flag and locationInfo, and the finish button
 * returns locationInfo.
 */
package com.oblalor.android.garield.roomshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.MapManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener {
	TargetLocationOverlay targetOverlay;
	boolean networkAvailable = false;
	private View locationButton;
	MapView mapView;
	MapController mapController = null;
	String currentCity;
	private boolean initialized;
	TextView nowLocationView;
	GeoPoint currentPoint;
	/**
	 * Last "lat,lng" string passed to ShowLocationRunnable, which writes it.
	 */
	String lastLatLng;
	ImageView locationIcon;
	List items = new ArrayList();
	private CurrentLocationOverlay currentOverlay;
	TextView addressView;
	TextView failedView;
	Dialog progressDialog;
	TextView finishButton;
	ProgressBar pg1;
	private ImageView backButton;
	private RelativeLayout locationPanel;

	/**
	 * Filled by LocatingCallback after a successful lookup and reset to null when parsing fails.
	 */
	LocationInfo locationInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		MapManager.getInstance().init();
		// If inflating the layout throws, the activity closes; the view lookups below rely on it
		// having worked.
		try {
			setContentView(R.layout.fragment_house_map1);
		} catch (RuntimeException e) {
			finish();
			return;
		}
		backButton = (ImageView) findViewById(R.id.map_back_btn);
		backButton.setOnClickListener(this);
		locationButton = findViewById(R.id.location);  //定位按钮
		locationButton.setOnClickListener(this);
		finishButton = (TextView) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map_fragment_container);
		locationIcon = (ImageView) findViewById(R.id.location3);
		nowLocationView = (TextView) findViewById(R.id.loction_now);
		addressView = (TextView) findViewById(R.id.address);
		failedView = (TextView) findViewById(R.id.defeated);
		pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		locationPanel = (RelativeLayout) findViewById(R.id.location2);
		locationPanel.getBackground().setAlpha(200);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (isFinishing())
				return;
			// A failure to start the map engine or resume the view is only logged, and the network
			// check still runs.
			MapManager.getInstance().start();
			if(mapView!=null){
				mapView.onResume();
			}
		} catch (Exception e) {
			Logger.debug("ganji", e.getMessage());
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNoNetworkDialog();
		} else {
				networkAvailable = true;
			// Setup runs once, on the first resume that finds a network. A resume without a
			// network leaves initialized false, so setup is tried again on the next resume.
			if (!initialized) {
				initialized = true;
				mapView.setBuiltInZoomControls(true);

				mapController = mapView.getController();
				mapController.enableClick(true);
				mapController.setZoom(14);
				mapView.regMapStatusChangeListener(new AddressMapStatusListener(this));
				MapViewListener listener = new MapViewListener(this);
				mapView.regMapViewListener(MapManager.getInstance().getMapManager(),listener);
				Drawable drawable=getResources().getDrawable(R.drawable.ic_location_iv);
				currentOverlay = new CurrentLocationOverlay(this,drawable, mapView);
				targetOverlay = new TargetLocationOverlay(this,drawable,mapView);
				startLocating();

			}
		}
	}
	/**
	 * Shows a dialog that cannot be cancelled, with a settings choice and an exit choice. Both
	 * listeners finish this activity, so the user must leave the screen.
	 */
	final void showNoNetworkDialog() {
		networkAvailable = false;
		nowLocationView.setText(R.string.map_no_address);
		pg1.setVisibility(View.GONE);
		Dialog dialog = showConfirmDialog(
				getResources().getString(R.string.map_no_network),
				getResources().getString(R.string.map_no_network_text),
				new SettingsClickListener(this),
				new CancelClickListener(this));
		setDialogRightButtonText(getResources().getString(
				R.string.map_no_network_setting));
		setDialogLeftButtonText(getResources().getString(
				R.string.map_no_network_exit));
		dialog.setCancelable(false);
	}

	boolean locating;
	/**
	 * Greys out and disables the finish button on every call. A new LocatingTask is posted only
	 * when no run is in progress, and ShowLocationRunnable or LocatingFailedRunnable clears the
	 * flag.
	 */
	private void startLocating() {
		finishButton.setTextColor(finishButton.getResources().getColor(R.color.map_finish_btn_bg));
		finishButton.setClickable(false);
		if (!locating) {
			locating = true;
			// View.postDelayed runs the task on the main thread one second later.
			mapView.postDelayed(new LocatingTask(this), 1000);
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			if (!isFinishing())
				cancelToast();
			MapManager.getInstance().stop();
			if(mapView!=null){
				mapView.onPause();
			}
		} catch (Exception e) {
			Logger.debug("ganji", e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A manual relocation opens a progress dialog, which MoveToLocationRunnable or
		// LocatingFailedRunnable dismisses.
		case R.id.location:
			if (!NetworkUtils.isNetworkAvailable(MapActivity.this)) {
				showNoNetworkDialog();
				return;
			}
			progressDialog = showProgressDialog(getResources().getString(R.string.map_location_now));
			progressDialog.setCanceledOnTouchOutside(false);
			DensityUtil2.onEvent("agentshop_positioning");
			startLocating();
			break;
		case R.id.map_back_btn:
			DensityUtil2.onEvent("findhouses_onmap_cancel");
			finish();
			break;
		case R.id.btn_finish:
			DensityUtil2.onEvent("findhouses_onmap_done");
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			// locationInfo may be null here, because a failed parse clears it without disabling
			// this button.
			bundle.putSerializable("location_info", locationInfo);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
			finish();

			break;
		}
	}
}
