/*
 * Shows agent shops as markers on a map, with a sliding info drawer and a paged agent list.
 * onCreate inflates the layout and wires up the drawer and the two marker views. The first
 * onResume sets up the map controller, listeners and overlays and schedules a location lookup.
 * Static methods that take the activity as an argument reach its private steps: showAgentMarkers
 * puts up to maxMarkers results on agentOverlay, selectMarker restyles one marker, and
 * resetAgentList clears paging state before fetching page 1. The map follows the activity
 * lifecycle through MapManager start and stop and MapView onResume and onPause.
 */
package com.oblalor.android.garield.roomshop;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.GJApplication;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.request.CustomerBrokerListRequest;
import com.oblalor.android.garield.request.HousingCustomerByLatlngRequest;
import com.oblalor.android.garield.response.BrokerListTask;
import com.oblalor.android.garield.response.NearbyCustomerTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.location.MapManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HouseShopMapActivity extends BaseActivity implements View.OnClickListener {

	String searchKeyword;

	int bottomOffset;

	MapView mapView;
	MapController mapController = null;
	private boolean mapInitialized;

	/**
	 * Set while a location lookup is scheduled, so requestLocation does not queue a second one. It
	 * is cleared through stopRequestingLocation.
	 */
	boolean requestingLocation;
	Dialog pendingDialog;
	Dialog locationDialog;
	/**
	 * Top of the visible window frame, read in selectMarker and used by centerOnPoint.
	 */
	int statusBarHeight;

	/**
	 * postQueryUpdate skips any query equal to this value.
	 */
	String lastQuery;

	int pixelOffsetY = 0;

	int agentTotalCount;

	int customerId;
	int overlayCount;
	String cityId;

	/**
	 * Computed by centerOnPoint as a third of screenHeight, minus 72 and minus statusBarHeight.
	 */
	int offsetHeight;

	int listOffset;

	// 当前页
	int currentPage = 1;

	int scrollState;

	// 抽屉控件
	MySlidingDrawer infoDrawer;
	private View drawerHandle;
	TextView agentNameView;

	// 经纪人地址控件
	TextView agentAddressView;
	ImageView boltUpView;

	int screenHeight;

	ShopMarkerOverlay agentOverlay;
	PlainShopOverlay highlightOverlay;

	private int screenWidth;

	// 经纪人数TextView
	private TextView agentNumView;

	// 空列表
	TextView noAgentView;

	// 经纪人列表
	ListView agentListView;
	View footerView;
	View headerView;

	AgentListAdapter agentAdapter;

	int selectedIndex;

	ImageView goldIcon;

	LinearLayout phoneLayout;

	/**
	 * Set back to true each time loadAgentPage starts a page load, and cleared by
	 * clearRecenterOnLoad.
	 */
	boolean recenterOnLoad = true;

	private View locationView;

	int dataVersion;

	// 可以显示的最多overlay个数
	private final int maxMarkers = 20;

	// mark选中图标
	private MarkerView selectedMarkerItem;

	// mark未点击的图标
	private MarkerView normalMarkerItem;

	List agentList = new ArrayList();
	private boolean firstLoad = true;
	/**
	 * -1 means no marker is selected. closeInfoDrawer redraws the selected marker as unselected
	 * and then resets this field.
	 */
	int selectedMarkerIndex = -1;
	/**
	 * Parallel to the agentOverlay items: entry i describes overlay item i, which selectMarker
	 * relies on when it picks the marker style.
	 */
	List<CustomerInfo> agentInfos = new ArrayList<CustomerInfo>();
	/**
	 * Pool of MarkerView objects reused across showAgentMarkers calls. It only grows, and never
	 * past maxMarkers.
	 */
	List markerViews = new ArrayList();
	List cachedAgents = new ArrayList();
	GeoPoint mapCenter;
	private ImageView markerImage;

	private View.OnClickListener phoneClickListener = new CallClickListener(this);
	TextView countView;

	/**
	 * Clears paging counters and the list, installs a fresh scroll listener and adapter, then
	 * requests page 1 for customerId. The header and footer are added only when absent, so
	 * repeated resets do not stack them. The list is hidden here and this method does not show it
	 * again.
	 */
	static void resetAgentList(HouseShopMapActivity activity) {
		activity.agentTotalCount = 0;
		activity.listOffset = 0;
		activity.overlayCount = 0;
		activity.dataVersion = 0;
		activity.currentPage = 1;
		activity.agentList.clear();
		activity.agentListView.setOnScrollListener(new AgentScrollListener(activity, (byte) 0));
		activity.agentAdapter = new AgentListAdapter(activity, activity.agentList);
		if (activity.agentListView.getHeaderViewsCount() == 0) {
			activity.agentListView.addHeaderView(activity.headerView);
		}
		if (activity.agentListView.getFooterViewsCount() == 0) {
			activity.agentListView.addFooterView(activity.footerView);
		}
		activity.agentListView.setAdapter(activity.agentAdapter);
		activity.agentListView.setVisibility(View.GONE);
		activity.loadAgentPage(activity.customerId, activity.currentPage);
	}

	static void requestAgentPage(HouseShopMapActivity activity, int customerId, int agentPage) {
		activity.loadAgentPage(customerId, agentPage);
	}

	static void applyMarkerSelection(HouseShopMapActivity activity, int index, boolean clickOverlay) {
		activity.selectMarker(index, clickOverlay);
	}

	/**
	 * Ignores empty queries and queries equal to lastQuery, and does nothing once the activity is
	 * finishing. Otherwise QueryUpdateRunnable runs on the UI thread.
	 */
	static void postQueryUpdate(HouseShopMapActivity activity, String query) {
		if ((!TextUtils.isEmpty(query) && !query.equals(activity.lastQuery))
				&& (activity == null || !activity.isFinishing())) {
			activity.runOnUiThread(new QueryUpdateRunnable(activity, query));
		}
	}

	/**
	 * Replaces the overlay's markers with the first maxMarkers results. An empty array leaves the
	 * existing markers and agentInfos in place, although the selection is still reset.
	 */
	static void showAgentMarkers(HouseShopMapActivity activity, CustomerInfo[] infos) {
		activity.selectedMarkerIndex = -1;
		int count;
		if (infos.length > activity.maxMarkers) {
			count = activity.maxMarkers;
		} else {
			count = infos.length;
		}
		if (count > 0) {
			// Grows the pool only as needed; for example, with 5 pooled views and 8 results, 3 new
			// ones are created.
			if (count > activity.markerViews.size()) {
				for (int size = activity.markerViews.size(); size < count; size++) {
					activity.markerViews.add(new MarkerView(activity, activity));
				}
			}
			activity.agentInfos.clear();
			activity.agentOverlay.removeAll();
			for (int index = 0; index < count; index++) {
				CustomerInfo info = infos[index];
				activity.agentInfos.add(info);
				MarkerView markerView = (MarkerView) activity.markerViews.get(index);
				// Degrees become integer microdegrees for GeoPoint; for example, latitude 39.5
				// gives 39500000.
				GeoPoint point = new GeoPoint((int) (info.latitude * 1E06), (int) (info.longitude * 1E06));
				OverlayItem item = new OverlayItem(point, info.customerName, info.customerName);
				markerView.setText(info.customerName);
				activity.agentOverlay.addItem(item);
				// Only the exact string "1" selects the gold-shop marker. Any other value gets the
				// plain marker.
				if (info.isExcellentShop.equals("1")) {
					item.setMarker(markerView.buildGoldShopMarker());
				} else {
					item.setMarker(markerView.buildMarker());
				}
			}
			// Removing before adding keeps a single copy of the overlay, at the end of the map's
			// overlay list, across repeated calls.
			activity.mapView.getOverlays().remove(activity.agentOverlay);
			activity.mapView.getOverlays().add(activity.agentOverlay);
			activity.mapView.refresh();
		}
	}

	/**
	 * Clears requestingLocation so requestLocation can schedule again. The value argument is
	 * ignored and false is always returned.
	 */
	static boolean stopRequestingLocation(HouseShopMapActivity activity, boolean value) {
		activity.requestingLocation = false;
		return false;
	}

	/**
	 * Restores the zoom controls. If the drawer is visible, it hides the drawer, recentres the map
	 * on the screen middle and puts the location button back at its default margin. Any selected
	 * marker is then redrawn unselected and the selection cleared.
	 */
	static void closeInfoDrawer(HouseShopMapActivity activity) {
		activity.mapView.setBuiltInZoomControls(true);
		if (activity.infoDrawer.getVisibility() == View.VISIBLE) {
			activity.infoDrawer.setVisibility(View.GONE);
			activity.mapView.getController().setCenterToPixel(GJApplication.getWidth() / 2,
					GJApplication.getHeight() / 2);
			activity.setLocationBottomMargin(activity.getResources()
					.getDimensionPixelSize(R.dimen.dimen_house_shop_map_location_margin_bottom));
		}
		if (activity.selectedMarkerIndex != -1) {
			activity.selectMarker(activity.selectedMarkerIndex, false);
			activity.selectedMarkerIndex = -1;
			activity.mapView.refresh();
		}
	}

	static void centerOnPoint(HouseShopMapActivity activity, GeoPoint point) {
		// For example, screenHeight 1920 and statusBarHeight 75 give 640 - 72 - 75 = 493, and the
		// point is placed at y 246, centred horizontally. Both inputs are filled only by
		// selectMarker, so before any selection offsetHeight is -72.
		activity.offsetHeight = activity.screenHeight / 3 - 72 - activity.statusBarHeight;
		if (point != null) {
			activity.mapView.getController().setCenter(point);
			activity.mapView.getController().setCenterToPixel(GJApplication.getWidth() / 2,
					activity.offsetHeight / 2);
		}
	}

	/**
	 * Clears recenterOnLoad. The argument is ignored and false is always returned.
	 */
	static boolean clearRecenterOnLoad(HouseShopMapActivity activity, boolean value) {
		activity.recenterOnLoad = false;
		return false;
	}

	/**
	 * Hands RefreshRunnable to the UI thread, so the call can come from any thread.
	 */
	static void postRefresh(HouseShopMapActivity activity) {
		activity.runOnUiThread(new RefreshRunnable(activity));
	}

	static void updateLocationMargin(HouseShopMapActivity activity, int bottomMargin) {
		activity.setLocationBottomMargin(bottomMargin);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		// MapManager is initialised before the layout, which holds the MapView, is inflated. A
		// RuntimeException during inflation finishes the activity instead.
		MapManager.getInstance().init();
		try {
			setContentView(R.layout.fragment_house_map);
		} catch (RuntimeException e) {
			finish();
			return;
		}

		locationView = findViewById(R.id.location);
		locationView.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map_fragment_container);
		agentNameView = (TextView) findViewById(R.id.agent_name);
		agentAddressView = (TextView) findViewById(R.id.agent_address);
		boltUpView = (ImageView) findViewById(R.id.boult_up);
		agentNumView = (TextView) findViewById(R.id.agentNum);
		noAgentView = (TextView) findViewById(R.id.no_agent);
		agentListView = (ListView) findViewById(R.id.agent_listview);

		// Inflated once here and attached to the list by resetAgentList only when it is missing.
		footerView = getLayoutInflater().inflate(R.layout.agent_listview_fooderview, null);
		headerView = getLayoutInflater().inflate(R.layout.agent_listview_headerview, null);
		drawerHandle = findViewById(R.id.handle);

		markerImage = new ImageView(this);
		infoDrawer = (MySlidingDrawer) findViewById(R.id.ctlSlidingDrawer);
		goldIcon = (ImageView) findViewById(R.id.ic_gold);
		infoDrawer.setHandleId(R.id.ctlHandle);
		infoDrawer.setClickableViewIds(new int[] { R.id.iv_phone });
		phoneLayout = (LinearLayout) findViewById(R.id.iv_phone);
		phoneLayout.setOnClickListener(phoneClickListener);
		infoDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		infoDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		infoDrawer.setOnTouchListener(new MapTouchListener(this));

		// Two shared views, one selected and one not, that selectMarker uses to redraw the image
		// of a single marker.
		this.selectedMarkerItem = new MarkerView(this, this);
		selectedMarkerItem.setSelected(true);
		this.normalMarkerItem = new MarkerView(this, this);
		normalMarkerItem.setSelected(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		setDefaultTitle(R.string.map_title);
		// Errors from starting the map are logged, not thrown, so the back button and first-time
		// setup below still run.
		try {
			if (isFinishing()) {
				return;
			}
			MapManager.getInstance().start();
			if (mapView != null) {
				mapView.onResume();
			}
		} catch (Exception e) {
			Logger.error("ganji", e.getMessage());
		}
		if (backBtn != null) {
			backBtn.setOnClickListener(new CloseClickListener(this));
		}

		// 地图控件初始化
		if (!this.mapInitialized) {
			// Makes this block run only on the first resume; later resumes only restart the map.
			this.mapInitialized = true;
			scrollState = OnScrollListener.SCROLL_STATE_IDLE;
			mapView.setBuiltInZoomControls(true);
			mapController = mapView.getController();
			mapController.enableClick(true);
			mapController.setZoom(14.0F);
			mapView.regMapStatusChangeListener(new MapStatusListener(this));

			ShopSearchMapViewListener mvc2 = new ShopSearchMapViewListener(this);
			mapView.regMapViewListener(MapManager.getInstance().getMapManager(), mvc2);

			// 使用marker覆盖物添加地图上的标记
			Drawable marker = getResources().getDrawable(R.drawable.ic_location_iv);

			// Both overlays use the location drawable as their default marker; showAgentMarkers
			// then sets each item's own marker.
			agentOverlay = new ShopMarkerOverlay(this, marker, mapView);
			highlightOverlay = new PlainShopOverlay(this, marker, mapView);

			// The first lookup is scheduled only after the controller, listeners and overlays
			// exist.
			requestLocation();
		}
	}

	/**
	 * Runs LocateRunnable on the map view after 1000 ms. While requestingLocation is set, further
	 * calls are dropped, so tapping the location button during a lookup only shows the dialog.
	 */
	private void requestLocation() {
		if (!requestingLocation) {
			requestingLocation = true;
			mapView.postDelayed(new LocateRunnable(this), 1000L);
		}
	}

	@Override
	public void onPause() {
		try {
			// super.onPause, the map stop and mapView.onPause share one try, so an exception is
			// logged and the remaining steps are skipped.
			super.onPause();
			if (!isFinishing()) {
				cancelToast();
			}
			MapManager.getInstance().stop();
			if (mapView != null) {
				mapView.onPause();
			}
		} catch (Exception e) {
			Logger.error("ganji", e.getMessage());
		}
	}

	/**
	 * Layout params are reassigned only when the margin actually changes, so an equal value causes
	 * no relayout.
	 */
	private void setLocationBottomMargin(int bottomMargin) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) locationView.getLayoutParams();
		if (params != null) {
			if (params.bottomMargin != bottomMargin) {
				params.bottomMargin = bottomMargin;
				locationView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Sends latlon together with the current cityId. NearbyCustomerTask results come back through
	 * ShopQueryCallback. A null cityId is left out of the JSON.
	 */
	public final void searchNearbyAgents(String latlon) {
		final HousingCustomerByLatlngRequest request = new HousingCustomerByLatlngRequest();
		request.latlng = latlon;
		request.cityId = cityId;
		request.listener = new ShopQueryCallback(this, NearbyCustomerTask.class);
		RequestQueue.getInstance().enqueue(request);
	}

	/**
	 * Shows a progress dialog, queues one broker-list page request handled by AgentListCallback,
	 * and sets recenterOnLoad to true again.
	 */
	private void loadAgentPage(final int customerId, final int agentPage) {
		this.showProgressDialog("正在加载数据 ");
		System.out.println("agentPage : " + agentPage);
		final CustomerBrokerListRequest request = new CustomerBrokerListRequest();
		request.customerId = customerId;
		request.pageIndex = agentPage;
		request.listener = new AgentListCallback(this, BrokerListTask.class);
		RequestQueue.getInstance().enqueue(request);
		recenterOnLoad = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location:
			// The dialog is kept so it can be referred to later, and it does not close on an
			// outside touch.
			locationDialog = this.showProgressDialog("正在定位 ");
			locationDialog.setCanceledOnTouchOutside(false);
			DensityUtil2.onEvent("agentshop_positioning");
			requestLocation();
			break;

		default:
			break;
		}

	}

	/**
	 * Redraws the marker at index with the selected or the normal MarkerView, chosen by
	 * clickOverlay, keeping the gold or plain style from agentInfos. index must be valid for
	 * agentInfos, since get throws otherwise. It also refreshes the screen size and status bar
	 * height that centerOnPoint uses.
	 */
	private void selectMarker(int index, boolean clickOverlay) {
		OverlayItem item = agentOverlay.getItem(index);
		MarkerView markerView;
		if (clickOverlay) {
			markerView = selectedMarkerItem;
		} else {
			markerView = normalMarkerItem;
		}

		CustomerInfo info = agentInfos.get(index);
		if (item != null) {
			String title = item.getTitle();
			if (title != null) {
				markerView.setText(title);
			}
			if (info.isExcellentShop.equals("1")) {
				item.setMarker(markerView.buildGoldShopMarker());
			} else {
				item.setMarker(markerView.buildMarker());
			}
			agentOverlay.updateItem(item);
		}

		findViewById(R.id.content).setOnClickListener(this);
		Display d = getWindowManager().getDefaultDisplay();

		screenWidth = d.getWidth();
		screenHeight = d.getHeight();

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		statusBarHeight = frame.top;
	}
}
