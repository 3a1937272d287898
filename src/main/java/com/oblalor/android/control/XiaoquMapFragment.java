/*
 * Shows xiaoqu markers on a map hosted in a child SupportMapFragment, with a bar of up to three
 * quick filters. onActivityCreated builds the popup and marker views and adds the map fragment.
 * The first onResume posts a MapSetUpRunnable, and setUpMap centers the map; given an
 * "extra_latlng" argument, it also derives a bounding box, requests the xiaoqu list and loads the
 * filter bar. Each filter change stores the chosen values and requests the list again, and
 * showXiaoquMarkers draws up to 30 markers from a result list. The bounds and filter fields are
 * shared with the click listeners.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.FilterMgr;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.datamodel.LocationInfo;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.location.MapManager;
import com.oblalor.android.ui.FilterDataListener;
import com.oblalor.android.ui.QuickFilterView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public final class XiaoquMapFragment extends BaseFragment implements FilterDataListener {
    String roomFilter; // 户型过滤器值
    String priceFilter; // 价格过滤器值
    String areaFilter; // 面积过滤器值
    /**
     * The four bound fields are set only in setUpMap from extra_latlng; otherwise they stay 0.0
     * and are sent to the server as they are.
     */
    double northWestLat; // 地图显示区域的上方的纬度
    double southEastLat; // 地图显示区域的下方的纬度
    double northWestLng; // 经度

    double southEastLng; // 经度

    /**
     * False until the first onResume, which posts map set-up instead of resuming an engine and map
     * view that were never started.
     */
    private boolean initialized;
    View headerView = null; // 地图气泡View
    TextView headerTitle; // 地图气泡标题
    TextView headerSubtitle; // 地图气泡的副标题
    TextView markerTextView; // 地图文字标记
    LinearLayout loadingView; // 显示正在加载的view
    /**
     * Sent as pageSize in every list query; showXiaoquMarkers separately caps the markers at the
     * literal 30.
     */
    private final int pageSize = 30;

    private ViewGroup filterContainer; // 过滤栏的父Layout
    private View rootView;
    MapView mapView; // 地图主view
    int markerOffsetPx = 0;
    MarkerOverlay overlay; // 地图标记layer
    PopupOverlay popupOverlay; // 地图气泡的Layer
    /**
     * QuickFilterViews currently in the bar, cleared and refilled by showFilterViews.
     */
    protected ArrayList filterViews = new ArrayList(); // 过滤view的列表
    /**
     * Stays null unless an extra_latlng argument was parsed; MapRecenterClickListener does nothing
     * while it is null.
     */
    GeoPoint centerPoint; // 要显示的地图的中心点
    /**
     * Read by XiaoquHeaderClickListener for the name and id sent to the house list.
     */
    LocationInfo selectedXiaoqu; // 当前显示的气泡对应的那个小区
    private SupportMapFragment mapFragment;
    MapController mapController = null; // 地图管理
    /**
     * Cleared whenever markers are redrawn, because the popup is hidden then.
     */
    boolean popupVisible = false;
    int selectedFilterIndex = -1;

    /**
     * 在地图上显示小区标记，最多显示30个
     */
    final void showXiaoquMarkers(Vector xiaoquList) {
        // A detached or finishing fragment draws nothing, so a late list result leaves its views
        // alone.
        if (getActivity() != null && !getActivity().isFinishing()) {
            myLocationView.setVisibility(View.VISIBLE);
            // Any open popup is hidden first, because the marker it belongs to is about to be
            // removed.
            if (popupOverlay != null) {
                popupOverlay.hidePop();
                popupVisible = false;
            }
            // The drawing cache on the shared marker TextView lets createMarkerDrawable snapshot
            // it into a bitmap for each marker.
            markerTextView.setDrawingCacheEnabled(true);
            overlay.removeAll();
            // At most 30 markers are drawn, e.g. a list of 45 draws the first 30 and a list of 12
            // draws all 12.
            int count = xiaoquList.size() > 30 ? 30 : xiaoquList.size();
            for (int i = 0; i < count; i++) {
                try {
                    LocationInfo xiaoqu = (LocationInfo) xiaoquList.get(i);
                    // GeoPoint takes integer microdegrees, e.g. 39.9 becomes 39900000; the cast
                    // truncates. The snippet joins sortOrder (the house count) and id, e.g. "12,345".
                    OverlayItem item = new OverlayItem(new GeoPoint((int) (xiaoqu.latitude * 1E06),
                            (int) (xiaoqu.longitude * 1E06)), xiaoqu.name, xiaoqu.sortOrder + "," + xiaoqu.id);
                    // The label is the count followed by 套, e.g. sortOrder 12 gives "12套".
                    BitmapDrawable markerDrawable = createMarkerDrawable(xiaoqu.sortOrder + "套", false);
                    if (markerDrawable != null) {
                        item.setMarker(markerDrawable);
                    }
                    overlay.addItem(item);
                } catch (Exception e) {
                    Logger.d("app", e.getMessage());
                }
            }
            // The overlay also receives the whole list, not only the first 30 entries.
            overlay.setItems(xiaoquList);
            mapView.refresh();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept because onActivityCreated and set-up look up their views from it.
        rootView = inflater.inflate(LayoutIds.xiaoqu_map_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 统计
        GJApplication.getEventManager().trackEvent(604);
        // 初始化地图
        MapManager.getInstance().init();
        // 初始化过滤器栏
        filterContainer = (ViewGroup) rootView.findViewById(IdRes.map_filter_container);
        // 提示
        loadingView = (LinearLayout) rootView.findViewById(IdRes.loading_layout);
        // The loading view shows from the start; requestXiaoquList shows it again for each query.
        loadingView.setVisibility(View.VISIBLE);
        // 显示当前位置按钮
        myLocationView = rootView.findViewById(IdRes.myLocView);
        // 地图气泡
        headerView = getActivity().getLayoutInflater().inflate(LayoutIds.map_popup_header, null);
        // Clicking the popup opens the house list for the selected xiaoqu, using this fragment's
        // bounds and filters.
        headerView.setOnClickListener(new XiaoquHeaderClickListener(this));
        View header = headerView.findViewById(IdRes.popup_content);
        // The popup content gets half the screen's short side as width, e.g. 360 px on a 720 by
        // 1280 screen; the same params object is then applied to headerView.
        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = GJApplication.getScreenShortSide() / 2;
            headerView.setLayoutParams(layoutParams);
        }
        headerTitle = (TextView) headerView.findViewById(IdRes.popup_title);
        headerSubtitle = (TextView) headerView.findViewById(IdRes.popup_subtitle);

        // 气泡
        View markerLayout = getActivity().getLayoutInflater().inflate(LayoutIds.map_marker_text, null);
        markerTextView = (TextView) markerLayout.findViewById(IdRes.marker_text);
        markerOffsetPx = DensityUtil2.dipToPx(35f);

        // The map lives in a child fragment; its MapView is read only in setUpMap.
        mapFragment = SupportMapFragment.newInstance();

        // commit() schedules the add rather than running it, so the map fragment's view cannot be
        // read at this point.
        getFragmentManager().beginTransaction().add(IdRes.map_container, mapFragment).commit();
    }

    @Override
    public final void onResume() {
        // Map set-up runs only on the first resume, after the map fragment added in
        // onActivityCreated has its view; later resumes restart the map engine stopped in onPause
        // and resume the map view.
        if (!initialized) {
            initialized = true;
            // Posting defers set-up to a later message on the UI thread instead of running it
            // inside onResume.
            rootView.post(new MapSetUpRunnable(this));
        } else {
            MapManager.getInstance().start();
            mapView.onResume();
        }
        super.onResume();
    }

    /** 首次显示时初始化地图、请求小区和过滤器栏 */
    final void setUpMap() {
        {
            // 启动百度地图
            MapManager.getInstance().start();
            mapView = mapFragment.getMapView();
            // 设置显示zoom控制
            mapView.setBuiltInZoomControls(true);
            // Zoom 14 is also the level MapRecenterClickListener restores.
            mapController = mapView.getController();
            mapController.enableClick(true);
            // 设置缩放的级别
            mapController.setZoom(14);
            // 设置中心点为 北京
            GeoPoint pt = new GeoPoint(39933859, 116400191);
            mapController.setCenter(pt);

            // 有初始地址就去创建气泡
            if (getArguments() != null) {
                // The argument must look like "lat,lng", e.g. "39.9,116.4"; without a comma,
                // indexOf returns -1 and substring throws.
                String latlnt = getArguments().getString("extra_latlng");
                if (!TextUtils.isEmpty(latlnt)) {
                    if (!TextUtils.isEmpty(latlnt)) {
                        int colonIndex = latlnt.indexOf(",");
                        double lat = Double.parseDouble(latlnt.substring(0,
                                colonIndex));
                        double lng = Double.parseDouble(latlnt
                                .substring(colonIndex + 1));
                        // The box is built in radians. Latitude moves by radDist each way, and
                        // longitude by asin(sin(radDist)/cos(lat)). At latitude 0 that is about
                        // radDist; at latitude 60, where cos is 0.5, it is about twice radDist.
                        double radLat = Math.PI * lat / 180.0;
                        // 搜索半径（弧度）
                        double radDist = 0.00047090634638128487;
                        double radLng = Math.PI * lng / 180.0;
                        double minLat = radLat - radDist;
                        double maxLat = radLat + radDist;

                        double minLng;
                        double maxLng;
                        // If the box would pass a pole, latitudes are clamped to plus or minus
                        // pi/2 and longitude spans the full range from -pi to pi.
                        if (minLat > -Math.PI / 2 && maxLat < Math.PI / 2) {
                            double deltaLng = Math.asin(Math.sin(radDist)
                                    / Math.cos(radLat));
                            minLng = radLng - deltaLng;
                            // Longitudes beyond plus or minus pi wrap by 2 pi, e.g. -pi - 0.001
                            // becomes pi - 0.001, so a box across the antimeridian ends up with
                            // minLng greater than maxLng.
                            if (minLng < -Math.PI) {
                                minLng = minLng + 2 * Math.PI;
                            }
                            maxLng = radLng + deltaLng;
                            if (maxLng > Math.PI) {
                                maxLng = maxLng - 2 * Math.PI;
                            }
                        } else {
                            minLat = Math.max(minLat, -Math.PI / 2);
                            maxLat = Math.min(maxLat, Math.PI / 2);
                            minLng = -Math.PI;
                            maxLng = Math.PI;
                        }
                        // Back to degrees for the query and the intent extras.
                        minLat = minLat * 180.0 / Math.PI;
                        maxLat = maxLat * 180.0 / Math.PI;
                        minLng = minLng * 180.0 / Math.PI;
                        maxLng = maxLng * 180.0 / Math.PI;

                        // North-west pairs the largest latitude with the smallest longitude, and
                        // south-east the smallest latitude with the largest longitude.
                        northWestLat = maxLat;
                        northWestLng = minLng;
                        southEastLat = minLat;
                        southEastLng = maxLng;

                        double[] bnds = {maxLat, minLng, minLat, maxLng};

                        // 请求小区列表
                        requestXiaoquList();

                        // 请求过滤器栏
                        VersionedFilter filter = FilterMgr.loadFilter(7, 5, null);
                        // When loadFilter returns null, the filter is requested and delivered to
                        // XiaoquMapDataCallback; otherwise the loaded groups are shown at once and
                        // prefetchFilter is called with the same arguments.
                        if (filter == null) {
                            FilterMgr.requestFilter(7, 5, null, new XiaoquMapDataCallback(this));
                        } else {
                            showFilterViews(filter.filters);
                            // 预取数据
                            FilterMgr.prefetchFilter(7, 5, null);
                        }

                        // 将地图移到初始位置
                        centerPoint = new GeoPoint((int) (1E6 * lat),
                                (int) (1E6 * lng));
                        mapView.getController().animateTo(centerPoint);
                    }
                }
            }

            // The overlays are created whether or not a starting location was given, so they exist
            // for showXiaoquMarkers once set-up has run.
            popupOverlay = new PopupOverlay(mapView, null);
            overlay = new MarkerOverlay(this, getResources().getDrawable(DrawableIds.map_marker_bg), mapView);
            mapView.getOverlays().add(overlay);

            // 当前位置
            myLocationView.setOnClickListener(new MapRecenterClickListener(this));
        }
        // On the first resume the map view is resumed here, because onResume resumes it only on
        // later calls.
        mapView.onResume();
    }

    @Override
    public final void onPause() {
        // 停止百度地图
        MapManager.getInstance().stop();

        mapView.onPause();
        super.onPause();
    }

    /**
     * 初始化地图过滤器栏
     */
    final void showFilterViews(ArrayList filterGroups3) {
        // A null or empty group list leaves the current bar as it is.
        if ((filterGroups3 == null) || (filterGroups3.size() <= 0)) {
            return;
        }
        filterContainer.setVisibility(View.VISIBLE);
        // The bar is rebuilt from scratch, so repeated filter deliveries do not stack views.
        filterContainer.removeAllViews();
        filterViews.clear();
        int count = 0;
        for (int i = 0; i < filterGroups3.size(); i++) {
            FilterGroup3 filter = (FilterGroup3) filterGroups3.get(i);
            // Only the price, huxing_shi and area groups become views, each in its own
            // QuickFilterView holding a one-group list.
            if (!"price".equals(filter.key) && !"huxing_shi".equals(filter.key) && !"area".equals(filter.key)) { // 过滤器只包含这3个字段
                continue;
            }

            QuickFilterView view = new QuickFilterView(getActivity(), 1);
            if (view == null) {
                continue;
            }

            count++;

            ArrayList filters = new ArrayList();
            filters.add(filter);
            view.setItems(filters);
            view.setListener(this);
            filterContainer.addView(view);
            filterViews.add(view);

            // Dividers follow the first and second views, and the loop stops at the third. For
            // example, groups price, area, huxing_shi, other give view, line, view, line, view.
            // With only two matching groups, a divider follows the second view.
            if (count < 3) {
                ImageView line = new ImageView(getActivity());
                line.setBackgroundResource(DrawableIds.filter_divider);
                ViewGroup.LayoutParams param = new ViewGroup.MarginLayoutParams(2, ViewGroup.LayoutParams.WRAP_CONTENT);
                line.setLayoutParams(param);
                filterContainer.addView(line);
            }

            if (count >= 3) {
                break;
            }
        }
    }

    @Override
    public final void onItemsChanged(ArrayList items) {
        // Each option overwrites the stored value for its group, e.g. a price option "2000,2500"
        // sets priceFilter; options of other groups are ignored.
        for (int i = 0; i < items.size(); i++) {
            FilterOption2 item = (FilterOption2) items.get(i);
            if ("price".equals(item.groupKey)) {
                priceFilter = item.value;
            } else if ("huxing_shi".equals(item.groupKey)) {
                roomFilter = item.value;
            } else if ("area".equals(item.groupKey)) {
                areaFilter = item.value;
            }

        }


        // The list is requested again even when no tracked group changed.
        requestXiaoquList();
    }

    /**
     * 构建请求JSON：
     * eg:
     * <p>
     * { "cityScriptIndex":"0", "categoryId": 7, "majorCategoryScriptIndex": 5,
     * "pageIndex": "0", "pageSize": "30", "queryFilters": [ { "name":
     * "northWest", "operator": "=", "value": "39.997414251566406,116.31908416748047" },
     * { "name": "southEast", "operator": "=", "value": "39.83771377801895,116.47487640380859" },
     * { "name": "price", "operator": "=", "value": "2000,2500" },
     * { "name": "huxing_shi", "operator": "=", "value": "2#" }, { "name": "area",
     * "operator": "=", "value": "60,80" } ] }
     */
    private String buildQueryJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("cityScriptIndex", "0");
            json.put("categoryId", 7);
            json.put("majorCategoryScriptIndex", 5);

            // Only the first page is requested, and pageIndex and pageSize are sent as strings.
            json.put("pageIndex", String.valueOf(0));
            json.put("pageSize", String.valueOf(pageSize));

            JSONArray filters = new JSONArray();
            json.put("queryFilters", filters);

            JSONObject northWestJson = new JSONObject();
            northWestJson.put("name", "northWest");
            northWestJson.put("operator", "=");
            // Corners go out as "lat,lng" with Java's default double formatting.
            northWestJson.put("value", northWestLat + "," + northWestLng);
            filters.put(northWestJson);

            JSONObject southEastJson = new JSONObject();
            southEastJson.put("name", "southEast");
            southEastJson.put("operator", "=");
            southEastJson.put("value", southEastLat + "," + southEastLng);
            filters.put(southEastJson);

            // Null or empty filters are left out, so before any choice the query holds only the
            // two corners.
            if (!TextUtils.isEmpty(priceFilter)) {
                JSONObject priceJson = new JSONObject();
                priceJson.put("name", "price");
                priceJson.put("operator", "=");
                priceJson.put("value", priceFilter);
                filters.put(priceJson);
            }

            if (!TextUtils.isEmpty(roomFilter)) {
                JSONObject roomJson = new JSONObject();
                roomJson.put("name", "huxing_shi");
                roomJson.put("operator", "=");
                roomJson.put("value", roomFilter);
                filters.put(roomJson);
            }

            if (!TextUtils.isEmpty(areaFilter)) {
                JSONObject areaJson = new JSONObject();
                areaJson.put("name", "area");
                areaJson.put("operator", "=");
                areaJson.put("value", areaFilter);
                filters.put(areaJson);
            }
        } catch (Exception e) {
            // A JSON error is rethrown only when Logger.DEBUG is set; otherwise the partly built
            // object is still returned.
            if (Logger.DEBUG) {
                throw new RuntimeException(e);
            }
        }

        return json.toString();
    }

    private void requestXiaoquList() {
        loadingView.setVisibility(View.VISIBLE);
        // The my-location button is hidden while loading, and showXiaoquMarkers shows it again.
        myLocationView.setVisibility(View.GONE);

        ApiRequestSender.getInstance();
        RequestHandler handler = new NearbyPostsCallback(this);
        String queryJson = buildQueryJson();
        // The whole query travels as one URL-encoded jsonArgs parameter.
        String urlStr = "jsonArgs=" + URLEncoder.encode(queryJson);
        HttpUriRequest req = ApiRequests.createHttpRequest(GJApplication.getInstance(),
                ApiRequests.datashareUrl, urlStr, "json2", "GetXiaoquInfo", true);

        // The task runs from the shared queue, and its result goes to the NearbyPostsCallback set
        // as listener.
        HttpTask task = new HttpTask(0, req);
        task.setListener(handler);
        RequestQueue.getInstance().enqueue(task);
    }

    BitmapDrawable createMarkerDrawable(String text, boolean focused) {
        // One TextView serves every marker: its old cache is dropped, then it is restyled,
        // measured, laid out and snapshotted.
        markerTextView.destroyDrawingCache();

        if (focused) {
            markerTextView.setBackgroundDrawable(GJApplication.getInstance().getResources()
                    .getDrawable(DrawableIds.map_marker_focused_bg));
        } else {
            markerTextView.setBackgroundDrawable(GJApplication.getInstance().getResources()
                    .getDrawable(DrawableIds.map_marker_bg));
        }

        markerTextView.setText(text);
        // UNSPECIFIED specs let the text take its natural width and height, because this view is
        // never attached to a window.
        markerTextView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        markerTextView.layout(0, 0, markerTextView.getMeasuredWidth(),
                markerTextView.getMeasuredHeight());
        markerTextView.buildDrawingCache();
        Bitmap bitmap = markerTextView.getDrawingCache(true);
        if (bitmap != null) {
            // The drawing cache bitmap is owned by the view and rebuilt on the next call, so each
            // marker gets its own copy.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        BitmapDrawable markerDrawable = new BitmapDrawable(bitmap);
        return markerDrawable;
    }

    @Override
    public final void onDestroyView() {
        // The marker view's cache is released and disabled before the map view is destroyed.
        if (markerTextView != null) {
            markerTextView.destroyDrawingCache();
            markerTextView.setDrawingCacheEnabled(false);
        }

        mapView.destroy();
        super.onDestroyView();
    }

    // 地图找我。
    View myLocationView;
}
