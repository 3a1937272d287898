/*
 * Shows housing complexes as tappable markers on a Baidu map around a given point, with optional
 * spinner filters that narrow the search. myLocation turns a "lat,lng" string into a bounding box
 * held in four fields, then starts searchPostByLocation and initFilters. The search request is
 * built from that box plus the selected filter values, and its JSON reply is parsed into
 * GJOverlayInfo entries. OverItemT turns those entries into map items and draws them. Tapping a
 * marker shows a popup, and tapping the popup opens MapXiaoquHouseListActivity with the same box
 * and filters. The activity and the overlay share the box fields, mCurrentTapIndex and
 * isPopViewVisible, and the box stays 0.0 until myLocation has run.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.oblalor.android.AppSettings;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.datamodel.GJFilter;
import com.oblalor.android.data.datamodel.GJFilterItem;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.datamodel.GJOverlayInfo;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.ui.CustomSpinner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在百度地图上展示小区房源
 */
public class GJMapActivity extends MapActivity {
    /**
     * Created and started in onCreate, started again in onResume, stopped in onPause, and
     * destroyed and nulled in onDestroy; MyGeneralListener may call init on it again after a
     * network error.
     */
    private BMapManager bMapManager;
    private MapView mMapView; //地图View
    private MyGeneralListener myGeneralListener;

    /**
     * Geo point of the last tapped marker; it stays null until the first tap, and onResume
     * animates back to it.
     */
    private GeoPoint mCurrentGeo;
    private MyLocationOverlay mLocationOverlay = null;
    private View mPopView = null;
    /**
     * The only overlay on the map; its mContents list also serves the popup click handler.
     */
    private OverItemT overitem = null;

    /**
     * Index into both mGeoList and mContents of the overlay; it is reset to 0 on every refill and
     * on every map tap, so entry 0 is the one drawn last when nothing is tapped.
     */
    private int mCurrentTapIndex = 0; // 当前点击的标注物（仅是一个索引）
    /**
     * Kept apart from the view's own visibility because onPause hides the view but leaves this
     * flag set, so onResume can show the popup again.
     */
    private boolean isPopViewVisible = false;

    private LinearLayout mProgressBarLinearLayout;
    private LinearLayout mPopupWindowLayout;
    private ViewGroup mFilterContainer;

    /**
     * True while initFilters attaches adapters, and cleared 200 ms later, so that selection
     * callbacks from newly set spinner adapters do not each start a search.
     */
    private boolean mBlockSearchPost = false;

    private Toast toast;
    private TextView mText1;
    private TextView mText2;

    /**
     * Null until filter data has been read from local storage; while it is null, getFilterValue
     * returns null and searches send only the bounding box.
     */
    private GJFilterVersion mFilterVersion;

    private GJActivity mHostActivity;

    /**
     * Counts re-inits triggered by network-error callbacks over the activity's whole life, which
     * limits them to two.
     */
    private int initCount = 0;

    // 地图视图
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        GJApplication.getUserTracer().add(604);

        setContentView(R.layout.activity_bmap_view);

        bMapManager = new BMapManager(this);

        myGeneralListener = new MyGeneralListener();

        // The first init call plus up to three retries from the loop (count 0, 1 and 2), so there
        // are at most four attempts in all.
        int count = 0;
        boolean isInit = bMapManager.init(AppSettings.BAIDU_MAP_APPKEY,
                myGeneralListener);
        // 初始化失败时重试
        while (!isInit && count <= 2) {
            isInit = bMapManager.init(AppSettings.BAIDU_MAP_APPKEY,
                    myGeneralListener);
            count++;
        }
        // A failed init only shows a message; start and initMapActivity still run after it.
        if (!isInit) {
            toast("地图初始化失败");
        }

        bMapManager.start();

        // 在使用 MapView 之前调用
        super.initMapActivity(bMapManager);

        mFilterContainer = (ViewGroup) findViewById(R.id.map_filter_container);

        // 定义 MapView ，设置默认缩放级别
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.getController().setZoom(15);
        mMapView.setDrawOverlayWhenZooming(true);

        // The drawable needs bounds before it is handed to the overlay, which anchors it at its
        // bottom center.
        Drawable marker = getResources().getDrawable(
                R.drawable.ic_bmap_marker);
        marker.setBounds(0, 0, marker.getIntrinsicWidth(),
                marker.getIntrinsicHeight());

        overitem = new OverItemT(marker, this); //生成自定义的itemOverLay，见OverItemT
        mMapView.getOverlays().add(overitem);

        // Inflated with no parent, so the popup container may have no layout params; the null
        // check below then leaves its width as inflated.
        mPopView = super.getLayoutInflater().inflate(R.layout.bmap_popview,
                null); //生成自定义的弹出框View

        mPopupWindowLayout = (LinearLayout) mPopView.findViewById(R.id.popup_window_layout);
        ViewGroup.LayoutParams params = mPopupWindowLayout.getLayoutParams();
        if (params != null) {
            // Popup width is half the screen width reported by GJApplication.
            params.width = GJApplication.getWidth() / 2;
            mPopupWindowLayout.setLayoutParams(params);
        }
        // Clicking the popup opens the house list for the tapped complex; the range check guards
        // against an index that no longer fits mContents after a refill.
        mPopupWindowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (overitem.mContents == null)
                    return;
                if (mCurrentTapIndex < 0
                        || mCurrentTapIndex >= overitem.mContents.size())
                    return;

                // Passes the current search box fields, not the marker's own position, together
                // with the complex id and title.
                showXiaoquFang(latNorthWest, lngNorthWest, latSouthEast,
                        lngSouthEast,
                        overitem.mContents.get(mCurrentTapIndex).id,
                        overitem.mContents.get(mCurrentTapIndex).title);
            }
        });

        mText1 = (TextView) mPopView.findViewById(R.id.txt1);
        mText2 = (TextView) mPopView.findViewById(R.id.txt2);

        // Added at TOP_LEFT with no geo point; onTap(int) later replaces these params with ones
        // anchored at the tapped marker.
        mMapView.addView(
                mPopView,
                new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, null,
                        MapView.LayoutParams.TOP_LEFT));
        mPopView.setVisibility(View.GONE); //隐藏弹出框

        mProgressBarLinearLayout = (LinearLayout) findViewById(R.id.progressBarLinearLayout);
    }

    private void initFilters() {

        // Blocks searches triggered by spinner callbacks while adapters are being set; the delayed
        // runnable at the end clears the flag.
        mBlockSearchPost = true;

        // Looks for locally stored filter data under 7 and 5, the same values passed to the
        // request below and written into the search JSON.
        GJFilterVersion fv = GJFilterVersion.read(this, 7, 5);
        if (fv != null) {
            // 本地有数据时直接展示
            mFilterVersion = fv;
            mFilterContainer.setVisibility(View.VISIBLE);
            // Each CustomSpinner child carries a field name in its tag; spinners whose field has
            // no matching filter are hidden and get no adapter.
            int count = mFilterContainer.getChildCount();
            for (int i = 0; i < count; ++i) {
                if (mFilterContainer.getChildAt(i) instanceof CustomSpinner) {
                    CustomSpinner spinner = (CustomSpinner) mFilterContainer
                            .getChildAt(i);
                    String fieldName = (String) spinner.getTag();
                    GJFilter filter = GJFilterVersion.findFilter(fieldName,
                            fv.getFilters());
                    if (filter != null) {
                        // The adapter lists the filter's item names under its display name, and
                        // any later selection starts a new search unless searches are blocked.
                        PostTitleListActivity.ReadableSpinnerAdapter adapter = new PostTitleListActivity.ReadableSpinnerAdapter(
                                filter.getDisplayName(), this, GJFilterVersion
                                        .getFilterItemStrList(filter));
                        spinner.setAdapter(adapter);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0,
                                    View arg1, int arg2, long arg3) {
                                searchPostByLocation();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else {
                        spinner.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With no local data, filters are fetched; the stream is parsed and saved on the
            // request side, and onComplete decides whether to run initFilters again.
            ServiceClientLife
                    .getInstance()
                    .issueUserMajorCategoryFilterRequest(
                            this,
                            new RequestHandler() {
                                @Override
                                public void onHttpComplete(
                                        RequestEntry requestEntry) {
                                    // Only a zero status with a non-null body is treated as
                                    // success, so userData keeps its original value in every other
                                    // case.
                                    if (requestEntry.statusCode == 0
                                            && requestEntry.userData != null) {
                                        InputStream is = (InputStream) requestEntry.userData;
                                        // 正常请求到的情况
                                        GJFilterVersion fv = GJParser4Json
                                                .parseGJFilterVersion(is);
                                        if (fv != null) {
                                            fv.saveToFile(GJMapActivity.this,
                                                    -1,
                                                    -1);
                                        }
                                        // userData is replaced by the parsed result, which may be
                                        // null, so onComplete only calls initFilters again when
                                        // parsing produced a GJFilterVersion.
                                        requestEntry.userData = fv;
                                    }
                                    super.onHttpComplete(requestEntry);
                                }

                                @Override
                                public void onComplete(
                                        RequestEntry requestEntry) {
                                    // Skipped once the activity is finishing, so spinners are
                                    // never filled on a closing screen.
                                    if (!isFinishing()) {
                                        if (requestEntry.userData instanceof GJFilterVersion) {
                                            initFilters();
                                        }
                                    }
                                }

                            }, 7, 5, DataCore
                                    .getCurrentCityInfo(getApplicationContext()));
        }
        // Runs after 200 ms on the map view's queue, whichever branch ran; a later initFilters
        // call sets the flag again.
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockSearchPost = false;
            }
        }, 200);
    }

    /**
     * Returns the value of the selected item in the spinner tagged fieldName. It returns null when
     * there is no filter data, no such spinner, no selection, the "不限" entry is chosen, or the
     * name is not among the filter items.
     */
    private String getFilterValue(String fieldName) {
        if (mFilterVersion != null) {
            GJFilter filter = GJFilterVersion.findFilter(fieldName,
                    mFilterVersion.getFilters());
            int count = mFilterContainer.getChildCount();
            for (int i = 0; i < count; ++i) {
                if (mFilterContainer.getChildAt(i) instanceof CustomSpinner) {
                    CustomSpinner spinner = (CustomSpinner) mFilterContainer
                            .getChildAt(i);
                    if (spinner != null && spinner.getSelectedItem() != null) {
                        if (fieldName.equals(spinner.getTag().toString())) {
                            String name = spinner.getSelectedItem().toString();
                            // "不限" places no limit on the field, so no value is returned and the
                            // caller leaves the field out.
                            if (!"不限".equals(name)) {
                                GJFilterItem selectedItem = filter
                                        .findFilterItemByName(name);
                                if (selectedItem != null) {
                                    return selectedItem.getValue();
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the search body as a JSON string: fixed city and category values, page 0 of up to 100
     * posts, and a queryFilters array. The array always holds northWest and southEast entries and
     * holds price, huxing_shi and area entries only when they have values.
     */
    private String getSearchJsonArgs() {

        String price = getFilterValue("price");
        String huxingshi = getFilterValue("huxing_shi");
        String area = getFilterValue("area");

        JSONObject jsonArgs = new JSONObject();
        try {
            jsonArgs.put("cityScriptIndex", "0");
            jsonArgs.put("categoryId", 7);
            jsonArgs.put("majorCategoryScriptIndex", 5);

            jsonArgs.put("pageIndex", String.valueOf(0));
            jsonArgs.put("pageSize", String.valueOf(100));

            JSONArray queryFilters = new JSONArray();
            jsonArgs.put("queryFilters", queryFilters);

            JSONObject json = new JSONObject();
            json.put("name", "northWest");
            json.put("operator", "=");
            // Each corner is sent as "lat,lng"; for example, a north-west corner of 39.927 and
            // 116.365 becomes "39.927,116.365".
            json.put("value", latNorthWest + "," + lngNorthWest);
            queryFilters.put(json);
            json = new JSONObject();
            json.put("name", "southEast");
            json.put("operator", "=");
            json.put("value", latSouthEast + "," + lngSouthEast);
            queryFilters.put(json);
            if (!TextUtils.isEmpty(price)) {
                json = new JSONObject();
                json.put("name", "price");
                json.put("operator", "=");
                json.put("value", price);
                queryFilters.put(json);
            }
            if (!TextUtils.isEmpty(huxingshi)) {
                json = new JSONObject();
                json.put("name", "huxing_shi");
                json.put("operator", "=");
                json.put("value", huxingshi);
                queryFilters.put(json);
            }
            if (!TextUtils.isEmpty(area)) {
                json = new JSONObject();
                json.put("name", "area");
                json.put("operator", "=");
                json.put("value", area);
                queryFilters.put(json);
            }
        } catch (Exception e) {
            // The error is rethrown only when logging is on; otherwise whatever was put before the
            // failure is still sent.
            if (DLog.isLog)
                throw new RuntimeException(e);
        }

        return jsonArgs.toString();
    }

     /*
     * 获取附近信息列表。
     */

    private void searchPostByLocation() {
        // Returns without a request while initFilters has searches blocked; the progress bar shows
        // only for requests actually sent.
        if (mBlockSearchPost) {
            return;
        }
        mProgressBarLinearLayout.setVisibility(View.VISIBLE);

        ServiceClientLife.getInstance().issueAjaxGetXiaoquRequest(
                new RequestHandler() {

                    @Override
                    public void onHttpComplete(RequestEntry requestEntry) {
                        // Parses the reply on the request side into a Vector of GJOverlayInfo; any
                        // exception while reading or parsing turns the whole result into null.
                        String json = StreamUtil
                                .getStringFromInputStream((InputStream) requestEntry.userData);
                        Vector<GJOverlayInfo> overlayInfos;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            JSONArray jsonArray = jsonObject
                                    .getJSONArray("posts");
                            overlayInfos = new Vector<GJOverlayInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject postJson = jsonArray
                                        .getJSONObject(i);
                                // Posts without a "latlng" value are skipped and get no marker.
                                String lnglat = postJson.optString("latlng");
                                if (TextUtils.isEmpty(lnglat)) {
                                    continue;
                                }
                                GJOverlayInfo overlay = new GJOverlayInfo();
                                // A leading "b" is stripped before splitting, so "b39.98,116.31"
                                // gives latitude 39.98 and longitude 116.31.
                                if (lnglat.startsWith("b")) {
                                    lnglat = lnglat.substring(1);
                                }
                                String[] tmp = lnglat.split(",");
                                // When the value does not split into exactly two parts, the entry
                                // is still added, keeping the coordinates a new GJOverlayInfo
                                // starts with.
                                if (tmp.length == 2) {
                                    double lat = Double.parseDouble(tmp[0]);
                                    double lng = Double.parseDouble(tmp[1]);
                                    overlay.latitude = lat;
                                    overlay.longitude = lng;
                                }
                                    
                                overlay.houseCount = postJson
                                        .optInt("house_count");
                                    
                                overlay.id = postJson.optInt("xiaoqu_id");
                                    
                                overlay.title = postJson.optString("title");
                                overlayInfos.add(overlay);
                            }
                        } catch (Exception e) {
                            overlayInfos = null;
                        }
                        // userData now holds either the parsed Vector or null for onComplete to
                        // read.
                        requestEntry.userData = overlayInfos;
                        super.onHttpComplete(requestEntry);
                    }

                    @Override
                    public void onComplete(RequestEntry requestEntry) {
                        // A null or empty result is passed on as an empty Vector, so the previous
                        // markers are cleared rather than kept.
                        mProgressBarLinearLayout.setVisibility(View.GONE);
                        Vector<GJOverlayInfo> overlayInfos = (Vector<GJOverlayInfo>) requestEntry.userData;
                        if (overlayInfos != null && overlayInfos.size() > 0) {
                            overitem.updateOverlay(overlayInfos);
                        } else {
                            overitem.updateOverlay(new Vector<GJOverlayInfo>());
                        }
                    }
                }, getSearchJsonArgs());
    }

    /**
     * Opens the house list for one complex; the box corners go as "lat,lng" strings, and filter
     * extras may be null when no filter is chosen.
     */
    private void showXiaoquFang(double latNorthWest, double lngNorthWest,
            double latSouthEast, double lngSouthEast, int xiaoquId,
            String xiaoquName) {
        Intent intent = new Intent(this, MapXiaoquHouseListActivity.class);
        intent.putExtra("extra_title", xiaoquName);
        intent.putExtra("extra_latlng_northwest",
                latNorthWest + "," + lngNorthWest);
        intent.putExtra("extra_latlng_southeast",
                latSouthEast + "," + lngSouthEast);
        intent.putExtra("extra_xiaoqu_id",
                xiaoquId);
        intent.putExtra("extra_price",
                getFilterValue("price"));
        intent.putExtra("extra_huxingshi",
                getFilterValue("huxing_shi"));
        intent.putExtra("extra_area",
                getFilterValue("area"));
        startActivity(intent);
    }

    public void setHostActivity(GJActivity activity) {
        mHostActivity = activity;
    }

    /**
     * Keeps mGeoList (map items) and mContents (their source entries) in the same order, so one
     * index finds both the marker and its data. draw paints custom bitmaps with the unit count on
     * each marker instead of the drawable passed to the constructor.
     */
    class OverItemT extends ItemizedOverlay<OverlayItem> { //定义图钉覆盖物，继承ItemizedOverlay

        private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        private Vector<GJOverlayInfo> mContents = new Vector<GJOverlayInfo>();
        private Drawable marker;
        private Context mContext;

        private Bitmap defaultBitmap;
        private Bitmap selectedBitmap;

        /**
         * Taken from the decoded default bitmap and also used to place the selected bitmap and to
         * offset the popup.
         */
        private int markerWidth, markerHeight;

        /**
         * Shared attempt counter for openInputStream and fillData; each caller resets it to 0
         * before a new operation.
         */
        private int retry = 0;

        /**
         * Decodes both marker bitmaps from raw resources. On OutOfMemoryError it runs gc and tries
         * each decode once more, catching a second failure, so either bitmap can stay null, in
         * which case updateOverlay refuses to fill markers.
         */
        public OverItemT(Drawable marker, Context context) {
            super(boundCenterBottom(marker));
            this.marker = marker;

            this.mContext = context;

            InputStream is;
            try {
                retry = 0;
                is = openInputStream(R.drawable.ic_bmap_marker);
                if (is != null) {
                    defaultBitmap = BitmapFactory.decodeStream(is);
                    markerWidth = defaultBitmap.getWidth();
                    markerHeight = defaultBitmap.getHeight();
                }
                closeInputStream(is);

                retry = 0;
                is = openInputStream(R.drawable.ic_bmap_marker_selected);
                if (is != null) {
                    selectedBitmap = BitmapFactory.decodeStream(is);
                }
                closeInputStream(is);
            } catch (OutOfMemoryError e) {
                DLog.d("ganji", e.getMessage());
                System.gc();

                retry = 0;
                is = openInputStream(R.drawable.ic_bmap_marker);
                if (is != null) {
                    try {
                        defaultBitmap = BitmapFactory.decodeStream(is);
                        markerWidth = defaultBitmap.getWidth();
                        markerHeight = defaultBitmap.getHeight();
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                }
                closeInputStream(is);

                retry = 0;
                is = openInputStream(R.drawable.ic_bmap_marker_selected);
                if (is != null) {
                    try {
                        selectedBitmap = BitmapFactory.decodeStream(is);
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                }
                closeInputStream(is);

            }
        }

        /**
         * On an exception it calls itself again while retry stays at or below 2, so there are at
         * most three attempts before it returns null; the caller must reset retry first.
         */
        private InputStream openInputStream(int resId) {
            Resources res = mContext.getResources();
            InputStream is = null;
            try {
                is = res.openRawResource(resId);
            } catch (Exception e) {
                DLog.d("ganji", e.getMessage());
                retry++;
                if (retry <= 2) {
                    is = openInputStream(resId);
                } else {
                    is = null;
                }
            }
            return is;
        }

        /**
         * Also resets retry so that the next open starts with a full set of attempts.
         */
        private void closeInputStream(InputStream is) {
            try {
                retry = 0;
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Synchronized so that two refills cannot interleave their changes to mGeoList and
         * mContents.
         */
        public synchronized void updateOverlay(Vector<GJOverlayInfo> overlayInfos) {

            if (defaultBitmap == null || selectedBitmap == null) {
                toast("内存不足，地标加载失败");
                return;
            }

            // Indexes from the old list mean nothing after a refill, so the selection goes back to
            // 0 and an open popup is hidden.
            mCurrentTapIndex = 0;

            if (isPopViewVisible) {
                mPopView.setVisibility(View.GONE);
                isPopViewVisible = false;
            }

            retry = 0;
            fillData(overlayInfos);
        }

        /**
         * Rebuilds the items from the given entries and calls populate so the overlay reads them
         * again through size and createItem; the map is redrawn before and after.
         */
        private void fillData(Vector<GJOverlayInfo> overlayInfos) {

            if (overlayInfos == null || overlayInfos.size() == 0) {
                mGeoList = new ArrayList<OverlayItem>();
                mMapView.invalidate();
                populate();
                mMapView.invalidate();
                return;
            }
            try {
                mGeoList = new ArrayList<OverlayItem>();
                // populate runs once on the empty list first, so the old items are dropped before
                // new ones are added.
                populate();

                // The loop and mContents use a copy, so later changes to the caller's Vector
                // cannot shift indexes used by onTap.
                @SuppressWarnings("unchecked")
                Vector<GJOverlayInfo> clonedOverlayInfos = (Vector<GJOverlayInfo>) overlayInfos
                        .clone();
                mContents = clonedOverlayInfos;

                for (GJOverlayInfo gjOverlayInfo : clonedOverlayInfos) {
                    // Degrees become integer microdegrees, e.g. 39.98 gives 39980000; the cast
                    // drops any fraction.
                    GeoPoint p = new GeoPoint((int) (gjOverlayInfo.latitude * 1e6),
                            (int) (gjOverlayInfo.longitude * 1e6));

                    // The item title is the unit count with "套", e.g. 12 gives "12套", and this is
                    // the text draw paints on the marker; the complex title becomes the snippet.
                    mGeoList.add(new OverlayItem(p, gjOverlayInfo.houseCount
                            + "套", gjOverlayInfo.title));
                }
                mMapView.invalidate();
                populate();
                mMapView.invalidate();
            } catch (ConcurrentModificationException e) {
                DLog.d("ganji", e.getMessage());
                // On a concurrent change it tries twice more at most, counting from the reset done
                // in updateOverlay.
                retry++;
                if (retry <= 2) {
                    fillData(overlayInfos);
                }
            } catch (Exception e) {
                DLog.d("ganji", e.getMessage());
            }
        }

        /**
         * Re-reads the items without changing them; onResume calls it before redrawing.
         */
        public void refresh() {
            populate();
        }

        // 绘制各个标记及其标题，当前点击的标记最后绘制
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            // super.draw is not called, so only these bitmaps and labels appear.
            Projection projection = mapView.getProjection();

            Paint paintText = new Paint();
            paintText.setColor(Color.WHITE);
            paintText.setTypeface(Typeface.SANS_SERIF);

            // Label size is a third of the marker height, e.g. an 81 px bitmap gives 27 px text.
            int fontSize = defaultBitmap.getHeight() / 3;
            paintText.setTextSize(fontSize);


            int nSize = size();
            // Every marker except the selected one is drawn from the last index down to 0; the
            // selected one is drawn afterwards so it lies on top.
            for (int nIndex = nSize - 1; nIndex >= 0; nIndex--) {
                OverlayItem overLayItem = getItem(nIndex);
                if (overLayItem == null) {
                    continue;
                }
                String title = overLayItem.getTitle();

                Point point = projection.toPixels(overLayItem.getPoint(),
                        null);



                if (mCurrentTapIndex != nIndex) {
                    if (defaultBitmap != null) {
                        // The offsets put the bitmap's bottom center on the point: with a 60x80
                        // bitmap at pixel (300,500), the image starts at (270,420) and the label
                        // baseline is at y 460, 4 dp right of the left edge.
                        canvas.drawBitmap(defaultBitmap, point.x
                                - markerWidth / 2, point.y - markerHeight,
                                null);
                    }
                    canvas.drawText(title,
                            point.x - markerWidth / 2
                                    + DensityUtil2.dipToPx(4.0f),
                            point.y - markerHeight * 1 / 2, paintText);
                }
            }

            if (mCurrentTapIndex < nSize && mCurrentTapIndex >= 0) {
                OverlayItem overLayItem = getItem(mCurrentTapIndex);
                if (overLayItem == null) {
                    return;
                }
                String title = overLayItem.getTitle();

                Point point = projection.toPixels(overLayItem.getPoint(),
                        null);



                // The selected bitmap is used only while the popup is open; otherwise entry 0, the
                // default index, is drawn plain but still last.
                if (isPopViewVisible) {
                    if (selectedBitmap != null) {
                        canvas.drawBitmap(selectedBitmap, point.x
                                - markerWidth / 2, point.y - markerHeight,
                                null);
                    }
                } else {
                    if (defaultBitmap != null) {
                        canvas.drawBitmap(defaultBitmap, point.x
                                - markerWidth / 2, point.y - markerHeight,
                                null);
                    }
                }
                canvas.drawText(title,
                        point.x - markerWidth / 2
                                + DensityUtil2.dipToPx(4.0f),
                        point.y - markerHeight * 1 / 2, paintText);
            }
        }

        @Override
        protected OverlayItem createItem(int i) {
            // populate uses createItem and size to read mGeoList, so both must match the list
            // built in fillData.
            return mGeoList != null ? mGeoList.get(i) : null;
        }

        @Override
        public int size() {
            return (mGeoList != null) ? mGeoList.size() : 0;
        }

        @Override //处理图钉点击，点击后弹出弹出框
        protected boolean onTap(int i) {
            // Index i is also used on mContents, which fillData keeps in the same order as
            // mGeoList.
            setFocus(mGeoList.get(i));
            mCurrentGeo = mGeoList.get(i).getPoint();
            // 更新弹出框的位置
            MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT, mCurrentGeo,
                    MapView.LayoutParams.BOTTOM_CENTER);
            // Moves the popup's bottom-center anchor up by the marker height plus 2 dp, so it sits
            // just above the bitmap instead of over it.
            params.y -= markerHeight + DensityUtil2.dipToPx(2.0f);
            mMapView.updateViewLayout(mPopView, params);
            // 更新弹出框中的文字
            mText1.setText(mContents.get(i).title);
            mText2.setText("房源" + mContents.get(i).houseCount + "套");

            mPopView.setVisibility(View.VISIBLE);
            mCurrentTapIndex = i;
            mMapView.getController().animateTo(mCurrentGeo);
            isPopViewVisible = true;
            // populate is called again so the overlay picks up the new selection for drawing.
            populate();
            return true;
        }

        // 点击地图时隐藏弹出框
        @Override
        public boolean onTap(GeoPoint arg0, MapView arg1) {
            // A tap on the map hides the popup and sets the selection back to 0 before the base
            // handling runs.
            mPopView.setVisibility(View.GONE);
            mCurrentTapIndex = 0;

            isPopViewVisible = false;
            populate();
            return super.onTap(arg0, arg1);
        }
    }

    /**
     * Expects "lat,lng", e.g. "39.9,116.4"; the string must contain a comma and both parts must
     * parse as doubles. A null or empty string does nothing.
     */
    public void myLocation(String latlng) {
        if (!TextUtils.isEmpty(latlng)) {
            int splitIndex = latlng.indexOf(",");
            double lat = Double.parseDouble(latlng.substring(0, splitIndex));
            double lng = Double
                    .parseDouble(latlng.substring(splitIndex + 1));
            // The result is not used here, because the method also stores the box corners in
            // fields; 3000 is the distance in meters.
            boundingCoordinates(lat, lng, 3000, DEF_R);
            // The search starts before initFilters sets the block flag, so this first search is
            // always sent.
            searchPostByLocation();
            initFilters();

            GeoPoint geoPoint = new GeoPoint((int) (lat * 1e6),
                    (int) (lng * 1e6));
            mMapView.getController().animateTo(geoPoint);
        }
    }

    /**
     * Passed as the radius in meters when boundingCoordinates is called.
     */
    private static final double DEF_R = 6370693.5D;
    /**
     * Written only by boundingCoordinates and read by the search arguments and by the popup click;
     * they stay 0.0 until myLocation runs.
     */
    private double latNorthWest, lngNorthWest;
    private double latSouthEast, lngSouthEast;

    /**
     * 以给定经纬度为中心，按距离计算边界经纬度，并保存为西北角和东南角
     * 
     * @param lat
     *            中心纬度
     * @param lon
     *            中心经度
     * @param distance
     *            距离（米）
     * @param radius
     *            地球半径（米）
     * @return {北纬度, 西经度, 南纬度, 东经度}
     */
    double[] boundingCoordinates(double lat, double lon, double distance,
            double radius) {
        // With a 3000 m distance at latitude 39.9 the angle is about 0.000471 rad, giving latitude
        // bounds of about ±0.027° and, divided by cos(39.9°) ≈ 0.767, longitude bounds of about
        // ±0.035°.
        double M_PI = Math.PI;

        // deg2rad
        double radLat = M_PI * lat / 180.0;
        double radLon = M_PI * lon / 180.0;

        // angular fraction of Distance(in meters) relative to Earth's Radius.
        double ang_dist = distance / radius;

        double minLat = radLat - ang_dist;
        double maxLat = radLat + ang_dist;
        double minLon, maxLon;

        // Pi/2 = 1.5707963267948966
        if (minLat > -M_PI / 2 && maxLat < M_PI / 2) {
            // Longitude spread widens with latitude because circles of longitude shrink toward the
            // poles; the condition above keeps cos(radLat) away from zero here.
            double deltaLon = Math.asin(Math.sin(ang_dist)
                    / Math.cos(radLat));

            minLon = radLon - deltaLon;
            // Wrap-around keeps each bound within ±180°; near the antimeridian the west bound can
            // then be numerically larger than the east bound.
            if (minLon < -M_PI)
                minLon += 2 * M_PI;

            maxLon = radLon + deltaLon;
            if (maxLon > M_PI)
                maxLon -= 2 * M_PI;
        } else {
            // a pole is within the distance
            minLat = Math.max(minLat, -M_PI / 2);
            maxLat = Math.min(maxLat, M_PI / 2);

            minLon = -M_PI;
            maxLon = M_PI;
        }

        // rad2deg
        minLat = 180.0 * minLat / M_PI;
        maxLat = 180.0 * maxLat / M_PI;
        minLon = 180.0 * minLon / M_PI;
        maxLon = 180.0 * maxLon / M_PI;
        // North is the larger latitude and west the smaller longitude; result[] repeats these four
        // values in the same order.
        latNorthWest = maxLat; // North bound double
        lngNorthWest = minLon; // West bound double
        latSouthEast = minLat; // South bound double
        lngSouthEast = maxLon;

        double[] result = new double[4];
        result[0] = maxLat;
        result[1] = minLon;
        result[2] = minLat;
        result[3] = maxLon;

        return result;
    }

    /**
     * 常用事件监听，用来处理通常的网络错误，授权验证错误等
     */
    private class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            // 2：网络连接错误
            if (iError == 2) {

                // Only network errors are retried, at most twice over the activity's life because
                // initCount is never reset; the error is logged each time.
                initCount ++;
                if (initCount <= 2) {
                    bMapManager.init(AppSettings.BAIDU_MAP_APPKEY,
                            myGeneralListener);
                }

                DLog.e("BMap", "MKGeneralListener.onGetNetworkState: " + iError);
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Permission errors are only logged; 300 gets an extra log line and nothing more.
            DLog.e("BMap", "MKGeneralListener.onGetPermissionState: " + iError);
            // 300：授权失败
            if (iError == 300) {
                DLog.e("BMap", "BMapManager 授权失败");
            }
        }
    }

    @Override
    protected void onResume() {
        // The manager is started again here because onPause stops it.
        bMapManager.start();

        // 移动到上次点击的标记
        if (mCurrentGeo != null) {
            mMapView.getController().animateTo(mCurrentGeo);
        }

        // The popup comes back only if the saved index still fits mContents; otherwise the flag is
        // cleared so draw uses the default bitmap.
        if (isPopViewVisible) {
            if (overitem.mContents != null && mCurrentTapIndex >= 0
                    && mCurrentTapIndex < overitem.mContents.size()) {
                mPopView.setVisibility(View.VISIBLE);// 显示该window
            } else {
                isPopViewVisible = false;
            }
        }
        overitem.refresh();
        mMapView.invalidate();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The view is hidden but isPopViewVisible stays set, which is how onResume knows to show
        // the popup again.
        bMapManager.stop();
        if (isPopViewVisible) {
            mPopView.setVisibility(View.GONE);// 隐藏该window
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The field is nulled after destroy, so any later use of bMapManager fails at once.
        bMapManager.destroy();
        bMapManager = null;
        super.onDestroy();
    }

    @Override
    protected boolean isRouteDisplayed() {
        // Reports that no route is shown; MapActivity requires this override.
        return false;
    }

    /**
     * Reuses one Toast; the first call inflates the custom layout and later calls only change its
     * text. If any step throws, it falls back to a standard text Toast.
     */
    public void toast(String str) {
        try {
            if (toast == null) {
                toast = new Toast(this);
               LinearLayout  layoutview = (LinearLayout) LayoutInflater.from(this)
                        .inflate(R.layout.custom_toast_view, null);

               TextView tv = (TextView) layoutview.findViewById(R.id.toast_textview);
               tv.setText(str);
               toast.setView(layoutview);
               toast.setDuration(Toast.LENGTH_LONG);
            } else {
                TextView tv = (TextView) toast.getView().findViewById(R.id.toast_textview);
                tv.setText(str);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        }
    }
}
