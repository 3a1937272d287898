/*
 * Shows a city picker: an alphabetical, section-indexed city list parsed once from the
 * city.properties asset into a static CityIndex, with a header that shows a located city, a
 * failure view or a loading view. Picking a city in pick mode (the "extra_from_uiitem_pub" extra)
 * returns its id and name as the activity result. Otherwise the City is stored in AppDataCache
 * under a fresh key and handed to selectCity, which reuses cached categories and city info when
 * the choice matches the saved city and requests them otherwise. handleCityMessage turns a
 * LocationInfo message into a City through CityDao, and saveCityAndOpenMain persists the choice
 * and opens MainActivity.
 */
package com.oblalor.android.garield;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.datamode.CityIndex;
import com.oblalor.android.data.datamode.CityItem;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationHelper;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.lib.ui.PinnedSectionAdapter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class CityActivity extends GJLifeActivity implements View.OnClickListener {
    /**
     * Static, so the parsed list outlives each activity instance and the asset is read only by the
     * first onCreate in the process that finds it null.
     */
    private static CityIndex cityConfig;
    private LinearLayout headerView;
    private AlphabetIndexLayout indexLayout;
    private LinearLayout searchInput;
    /**
     * Taken from the "from_where" extra (default 0); onResume shows the cancel text button only
     * when it is 1.
     */
    private int fromWhere;
    private TextView titleText;
    
    // 是否从发布页面获取城市
    private boolean pickMode = false;
    
    // GPS定位
    private LinearLayout gpsResultView;
    /**
     * The loading, fail and result header views are kept mutually exclusive: startGpsLocate,
     * showGpsFail and showGpsCity each make exactly one of them visible.
     */
    private LinearLayout gpsFailView;
    private LinearLayout gpsLoadingView;
    private TextView gpsTextView;
    
    /**
     * When set, the next onResume clears it and posts message 1, the same message onCreate posts
     * when no named city is saved.
     */
    boolean needRefresh = false;
    
    // 访问定位服务
    private LocationHandler requestListener = new CityLocationListener(this);
    
    // 当前选中的城市
    City currentCity;
    
    boolean hasGpsCity = false;
    
    boolean hasRemoteCity = false;
    
    // 拼音列表Adapter
    PinnedSectionAdapter cityAdapter;
    
    // 拼音列表View
    PinnedHeaderListView listView;
    
    /**
     * Messages with what codes 1, 6 and 7 are posted to this handler from this class.
     */
    Handler handler = new CityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so pickMode is already set while the base class runs its own
        // setup.
        pickMode = this.getIntent().getBooleanExtra("extra_from_uiitem_pub", false);
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, no layout is set and none of the view
        // fields are assigned.
        if (!mApplicationStopedUnexpectedly) {
            GJApplication.getEventManager().trackEvent(496);
            setContentView(R.layout.activity_city);
            this.fromWhere = getIntent().getIntExtra("from_where", 0);
            // Parsing happens only while the static index is still null; later instances reuse the
            // already loaded sections and cities.
            if (cityConfig == null) {
                cityConfig = new CityIndex();
                Properties props = new Properties();
                try {
                    props.load(getAssets().open("city.properties"));
                    cityConfig.load(props);
                } catch (IOException e) {
                    finish();
                }
            }
            this.titleText = (TextView) findViewById(R.id.center_text);
            this.titleText.setText("选择城市");
            LinearLayout searchLayout = (LinearLayout) findViewById(R.id.searchBox);
            // Pick mode hides the search box and uses the shorter title.
            if (pickMode) {
                searchLayout.setVisibility(View.GONE);
                this.titleText.setText("城市");
            }
            this.searchInput = (LinearLayout) findViewById(R.id.activity_city_search_input);
            this.searchInput.setOnClickListener(this);
            this.indexLayout = (AlphabetIndexLayout) findViewById(R.id.activity_city_gjalphabetindexlistview);
            // The list is inflated on its own and passed to attach, so the AlphabetIndexLayout
            // hosts both the wrapper and the PinnedHeaderListView inside it.
            LinearLayout pinnedHeaderListView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_pinned_header_list_view, null);
            listView = (PinnedHeaderListView) pinnedHeaderListView.findViewById(R.id.pinned_header_list_view);
            this.indexLayout.attach(this, pinnedHeaderListView, listView);
            this.headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_city_header, null);
            this.gpsLoadingView = (LinearLayout) headerView.findViewById(R.id.activity_city_gps_loading);
            this.gpsFailView = (LinearLayout) headerView.findViewById(R.id.activity_city_gps_fail);
            this.gpsFailView.setOnClickListener(this);
            this.gpsResultView = (LinearLayout) headerView.findViewById(R.id.activity_city_gps_linearlayout);
            this.gpsResultView.setOnClickListener(this);
            this.gpsTextView = (TextView) headerView.findViewById(R.id.activity_city_gps_textview);
            // The location header is added before the adapter is bound.
            this.indexLayout.addHeaderView(this.headerView);
            this.indexLayout.setSections(cityConfig.sections);
            // One indexer built from cityConfig.sections serves both the alphabet index and the
            // adapter, so both work from the same section data.
            PinnedSectionIndexer indexAdapter = new PinnedSectionIndexer(cityConfig.sections);
            this.indexLayout.setSectionIndexer(indexAdapter);
            cityAdapter = new PinnedSectionAdapter(this);
            cityAdapter.setSectionAdapter(indexAdapter);
            this.indexLayout.bindAdapter(cityAdapter);
            cityAdapter.setContents(cityConfig.cities);
            this.indexLayout.setOnItemClickListener(new CityItemClickListener(this));
            // This local shadows the headerView field, which keeps pointing at the location
            // header; this second view and its letter TextView become the list's pinned header.
            View headerView = getLayoutInflater().inflate(R.layout.activity_city_title, listView, false);
            TextView letterTextView = (TextView) headerView.findViewById(R.id.activity_city_title_letter);
            listView.setPinnedHeaderView(headerView, letterTextView);
            listView.setOnScrollListener(new CityScrollListener(this));

            // A saved city with a non-null name is shown straight away in the location header;
            // otherwise message 1 is posted instead.
            City savedCity = DataUtils.getCurrentCity();
            if (savedCity != null && savedCity.cityName != null) {
                showGpsCity(savedCity.cityName);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            handler.sendEmptyMessage(1);
        }
        // backBtn comes from the base class and is hidden on every resume.
        if (this.backBtn != null) {
            this.backBtn.setVisibility(View.GONE);
        }
        TextView cancelTextView = (TextView) findViewById(R.id.left_text_btn);
        cancelTextView.setText(R.string.cancel);
        cancelTextView.setVisibility(View.GONE);
        // A new back listener is attached on each resume; the button stays hidden unless fromWhere
        // is 1.
        cancelTextView.setOnClickListener(new CityBackClickListener(this));
        if (this.fromWhere == 1) {
            cancelTextView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Negative positions are ignored, and positions past the end are clamped to the last item.
     * Only a CityItem with a non-empty initial is acted on: its initial serves as the city id and,
     * in pick mode, its code as the name.
     */
    public final void onItemPicked(PinnedSectionAdapter adapter, int position) {
        if (position >= 0) {
            Vector<Object> citys = adapter.getContents();
            if (citys != null && citys.size() > 0) {
                // With 10 contents, position 12 selects index 9 and position 4 stays 4.
                int selected = position > citys.size() - 1 ? citys.size() - 1 : position;
                Object item = citys.elementAt(selected);
                if (item != null && (item instanceof CityItem)) {
                    if (((CityItem) item).initial != null && ((CityItem) item).initial.length() > 0) {
                        if (pickMode) {
                            Intent data = new Intent();
                            data.putExtra("extra_picked_cityid", ((CityItem) item).initial);
                            data.putExtra("extra_picked_cityname", ((CityItem) item).code);
                            setResult(Activity.RESULT_OK, data);
                            this.finish();
                        } else {
                            getContentResolver();
                            // Looked up by initial; a null result leaves the screen unchanged.
                            City city = CityDao.loadCityByCityId(((CityItem) item).initial);
                            if (city != null) {
                                // The City travels to selectCity through the cache key rather than
                                // as an argument.
                                String cityKey = AppDataCache.creatKey();
                                AppDataCache.storeCity(cityKey, city);
                                selectCity(cityKey);
                            }
                        }
                    }
                }
            }
        }
    }
    
    final void startGpsLocate() {
        gpsLoadingView.setVisibility(View.VISIBLE);
        gpsFailView.setVisibility(View.GONE);
        gpsResultView.setVisibility(View.GONE);
        // requestListener was built with this activity, so location results come back through it.
        LocationHelper.getInstance().requestLocation(requestListener);
    }
    
    public final void showGpsFail() {
        gpsLoadingView.setVisibility(View.GONE);
        gpsResultView.setVisibility(View.GONE);
        gpsFailView.setVisibility(View.VISIBLE);
    }
    
    /**
     * A message whose obj is not a LocationInfo is ignored and the header stays as it is.
     */
    public final void handleCityMessage(Message msg) {
        if (msg != null) {
            LocationInfo location = ((msg.obj != null) && (msg.obj instanceof LocationInfo)) ? (LocationInfo) msg.obj : null;
            if (location != null) {
                getContentResolver();
                // String concatenation turns cityCode into the id string CityDao expects.
                City city = CityDao.loadCityByCityId("" + location.cityCode);
                // Both a found city and a non-null cityCode are required; anything else switches
                // the header to the fail view.
                if (city != null && city.cityCode != null) {
                    AppDataCache.cacheCity(city);
                    showGpsCity(city.cityName);
                } else {
                    showGpsFail();
                }
            }
        }
    }
    
    public final void showGpsCity(String text) {
        gpsLoadingView.setVisibility(View.GONE);
        gpsFailView.setVisibility(View.GONE);
        gpsResultView.setVisibility(View.VISIBLE);
        gpsTextView.setText(text);
    }
    
    @Override
    public void onClick(View clickedView) {
        // The whole CityIndex is passed to the search screen through a cache key in
        // "city_response"; request code 1 is the one onActivityResult checks.
        if (clickedView == searchInput) {
            Intent intent = new Intent(this, SearchCityActivity.class);
            if (cityConfig != null) {
                String key = AppDataCache.creatKey();
                AppDataCache.storeCity(key, cityConfig);
                intent.putExtra("city_response", key);
            }
            startActivityForResult(intent, 1);
        } else if (clickedView == gpsFailView) {
            startGpsLocate();
        } else if (clickedView == gpsResultView) {
            // Nothing happens if no located city is cached. Unlike onItemPicked, pick mode here
            // returns cityId and cityName.
            City city = AppDataCache.getGpsCity();
            if (city != null) {
                if (pickMode) {
                    Intent data = new Intent();
                    data.putExtra("extra_picked_cityid", city.cityId);
                    data.putExtra("extra_picked_cityname", city.cityName);
                    setResult(Activity.RESULT_OK, data);
                    this.finish();
                } else {
                    String cityKey = AppDataCache.creatKey();
                    AppDataCache.storeCity(cityKey, city);
                    selectCity(cityKey);
                    DensityUtil2.onEvent("choose city_city");
                }
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the search screen opens MainActivity and closes the picker; any
        // other result leaves it open.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    final void selectCity(String cityKey) {
        // A missing or unknown key does nothing, so no progress dialog is shown.
        if (cityKey != null && AppDataCache.hasCache(cityKey)) {
            showProgressDialog("内容获取中...");
            currentCity = (City) AppDataCache.get(cityKey, true);
            City savedCity = AppDataCache.getCurrentCity(getApplicationContext());
            // Same city as the saved one: keep its savedInfo and savedExtra and prefer cached
            // data. A different city always triggers requestCityUpdate below.
            if (currentCity.cityCode.equals(savedCity.cityCode)) {
                currentCity.savedInfo = savedCity.savedInfo;
                currentCity.savedExtra = savedCity.savedExtra;
                
                Vector<?> cacheCategorys = AppDataCache.loadCategories();
                if (cacheCategorys != null && cacheCategorys.size() > 0) {
                    // obtainMessage(6, 8, 0) sets what=6, arg1=8, arg2=0; the cached category
                    // vector rides in obj. A version check is still started afterwards with
                    // CategoryVersionCallback.
                    Message msg = handler.obtainMessage(6, 8, 0);
                    msg.obj = cacheCategorys;
                    handler.sendMessage(msg);
                    CategoryVersionCallback callback = new CategoryVersionCallback(this, cacheCategorys);
                    AppDataCache.fetchCategoryVersions(this, callback, currentCity, true);
                } else {
                    requestCityData();
                }
                
                // Cached city info lets the city be saved and posted as message 7 at once;
                // otherwise it is fetched.
                if (AppDataCache.isCityInfoCached(getApplicationContext(), currentCity)) {
                    AppDataCache.saveCurrentCity(getApplicationContext(), currentCity);
                    Message msg = handler.obtainMessage(7, 8, 0);
                    msg.obj = currentCity;
                    handler.sendMessage(msg);
                } else {
                    requestCityUpdate();
                }
            } else {
                // Holds the device id, which is sent with event 72 for every switch to a different
                // city.
                String cityID = DeviceUtil.getDeviceId();
                ClientApplication.getEventManager().trackEvent(72, cityID);
                // Cached categories are used only when both cityId comparisons match and nothing
                // on the way is null; any null or mismatch falls through to requestCityData.
                if (currentCity == null || currentCity.cityId == null || !currentCity.cityId.equalsIgnoreCase("12")
                        || savedCity == null || savedCity.cityId == null || !savedCity.cityId.equalsIgnoreCase("")) {
                    requestCityData();
                } else {
                    Vector<?> cacheCategorys = AppDataCache.loadCategories();
                    if (cacheCategorys != null && cacheCategorys.size() > 0) {
                        Message msg = handler.obtainMessage(6, 8, 0);
                        msg.obj = cacheCategorys;
                        handler.sendMessage(msg);
                    } else {
                        requestCityData();
                    }
                }
                // Runs whichever category branch was taken.
                requestCityUpdate();
            }
        }
    }
    
    private void requestCityData() {
        CategoryLoadCallback callback = new CategoryLoadCallback(this);
        // Uses the application context, CategoryLoadCallback and false as the last flag, where the
        // same-city path passes this activity, CategoryVersionCallback and true.
        AppDataCache.fetchCategoryVersions(getApplicationContext(), callback, currentCity, false);
    }
    
    private void requestCityUpdate() {
        CityLoadCallback cityCallback = new CityLoadCallback(this);
        // CityLoadCallback receives this activity so the loaded city data can be handled here.
        AppDataCache.loadCityData(getApplicationContext(), currentCity, false, cityCallback);
    }

    // 保存所选城市并进入首页，切换城市时清除筛选版本目录
    final void saveCityAndOpenMain() {
        // The filterVersion directory is cleared only when the city code differs from the saved
        // one.
        City savedCity = AppDataCache.getCurrentCity(getApplicationContext());
        if (!currentCity.cityCode.equals(savedCity.cityCode)) {
            try {
                FileUtil.deletePath(getDir("filterVersion", Context.MODE_PRIVATE).getAbsolutePath());
            } catch (Exception e) {
                // 删除失败时忽略
            }
        }
        // Saved after the cleanup so the comparison above still sees the previous city.
        AppDataCache.saveCurrentCity(getApplicationContext(), currentCity);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only base teardown runs; the static cityConfig stays loaded for the next instance.
        super.onDestroy();
    }
}
