/*
 * Lets the user build a housing request (buy, rent or shared rent) and publish it. onCreate reads
 * the category from the "extra_category" extra, binds the option grids, applies cached filter data
 * or requests it, and restores a saved location if it was stored less than ten minutes ago. The
 * send button checks the selections, fills a HistoryRequest and a SendUserRequestRequest, and asks
 * for confirmation. publishRequest then hands both to ResponseSender and queues a
 * VerifyPhoneCodeRequest. requestMode picks where the location comes from: 1 uses currentAddress
 * with latitude/longitude, 2 uses the place returned to onActivityResult, and any other value uses
 * the district and street chosen in selectedFilters.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.request.SendUserRequestParams;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.FilterMgr;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.request.SendUserRequestRequest;
import com.oblalor.android.garield.request.VerifyPhoneCodeRequest;
import com.oblalor.android.garield.response.VerifyPhoneTask;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.garield.ui.DialogHolder;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.ui.FilterDataListener;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.net.StorageUtil;
import com.oblalor.im.util.ToastUtil;
import com.oblalor.voice.AudioPlayer;
import com.oblalor.voice.VoiceRecorder;
import com.oblalor.voice.VoiceTouchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as the FilterDataListener for its grid helpers, so selections made in the grids arrive
 * through onItemsChanged and end up in selectedFilters.
 */
public class PublicRequestActivity extends BaseActivity implements View.OnClickListener, FilterDataListener {
    /**
     * cityIndex and categoryIndex are the city code and plate that buildRoomRequest sends when
     * requestMode is neither 1 nor 2.
     */
    int cityIndex;
    /**
     * areaIndex is the city code for requestMode 1. It is restored in onCreate from
     * "location_area" and written back by saveLocation.
     */
    int areaIndex;
    int categoryIndex;
    /**
     * altAreaIndex is the plate that buildRoomRequest sends in requestMode 1.
     */
    private int altAreaIndex;

    TextView areaNameView;
    ImageView voiceIcon;
    TextView voiceText;
    ImageView deleteVoice;

    private View chooseAreaLayout;
    private View sendVoiceRequest;
    private View priceContainer;
    TextView priceSelected;

    /**
     * currentAddress, latitude and longitude describe the mode-1 location. A non-null
     * currentAddress is what the send path checks, and latitude/longitude are then parsed with
     * Double.parseDouble, so they must be numeric strings.
     */
    String currentAddress;
    String latitude;
    String longitude;

    TextView leftTextButton;

    /**
     * areaName, locationLat and locationLng are filled only by onActivityResult when a place is
     * picked, and the send path reads them in requestMode 2.
     */
    private String areaName;
    private String locationLat;
    private String locationLng;

    /**
     * locationCityIndex is regionCode * 100 + scriptIndex of the picked city. buildRoomRequest
     * sends it together with locationStreetIndex in requestMode 2.
     */
    private int locationCityIndex;
    private int locationStreetIndex;

    VoiceRecorder voiceRecorder;

    DialogHolder progressDialog;
    Dialog customListDialog;
    int category;

    /**
     * requestData and sendRequest are rebuilt on each successful send-button validation and share
     * one params object. roomListRequest is rebuilt by buildRoomRequest on every publish.
     */
    HistoryRequest requestData;
    SendUserRequestRequest sendRequest;
    VerifyPhoneCodeRequest roomListRequest;

    private HouseTypeGridHelper filterListener = new HouseTypeGridHelper(this);
    private TagGridHelper msgButtonsHelper = new TagGridHelper(this);

    // 录音
    String voicePath;
    /**
     * A non-null voicePath means a recording is attached. The send path then copies the path and
     * voiceDuration into the request, and delete_voice clears both.
     */
    int voiceDuration;

    /**
     * requestMode stays 0 until something sets it. onActivityResult sets it to 2 after a place is
     * picked.
     */
    int requestMode;

    /**
     * locating stops a second LocateRunnable from being scheduled while one is pending.
     * onLocateFailed clears it.
     */
    boolean locating;
    LocationInfo locationInfo;

    /**
     * Holds the group whose options the list dialog is showing, taken from the clicked view's tag.
     */
    FilterGroup3 selectedItem;

    /**
     * Starts one locate attempt one second later and clears any previous result. Calling it again
     * while locating only refreshes the "locating" text and spinner.
     */
    void startLocating(View locationView) {
        if (!locating) {
            locating = true;
            locationInfo = null;
            locationView.postDelayed(new LocateRunnable(this, locationView), 1000L);
        }
        updateLocationView(locationView, getResources().getString(R.string.locating));
    }

    // an option value of -1 stands for no restriction
    boolean isUnlimitedOption(FilterOption2 option) {
        // Integer.parseInt throws NumberFormatException if the option value is not numeric.
        return -1 == Integer.parseInt(option.value);
    }

    /**
     * Opens a list of the tagged group's child options. priceContainer gets its tag in
     * applyFilterItems. A view with no tag only shows a toast.
     */
    void showOptionListDialog(View view) {
        selectedItem = (FilterGroup3) view.getTag();
        if (selectedItem == null) {
            toast("没有相关信息");
        } else {
            ArrayList optionList = selectedItem.children;
            Vector options = new Vector();
            // The adapter gets a Vector copy of the options, while the click listener gets the
            // group's own list. Both hold the same items in the same order, so a clicked position
            // maps to the same option.
            options.addAll(optionList);
            // The dialog and its cancel button are set up once and then reused. Only the title,
            // adapter and item listener are replaced on each call.
            if (customListDialog == null) {
                customListDialog = GJLifeActivity.getCustomListDialog(this);
                leftTextButton = (TextView) customListDialog.findViewById(R.id.left_text_btn);
                leftTextButton.getLayoutParams().width = DensityUtil2.dipToPx(50.0F);
                leftTextButton.setText("取消");
                leftTextButton.setVisibility(View.VISIBLE);
                leftTextButton.setOnClickListener(new DialogCancelClickListener(this));
            }
            ListView listView = (ListView) customListDialog.findViewById(R.id.listView);
            ((TextView) customListDialog.findViewById(R.id.center_text)).setText(selectedItem.name);
            OptionListAdapter adapter = new OptionListAdapter(this, mContext, options);
            listView.setOnItemClickListener(new OptionItemClickListener(this, optionList));
            listView.setAdapter(adapter);
            customListDialog.show();
        }
    }

    /**
     * Clearing currentAddress makes a later mode-1 send stop with the location-failed toast. The
     * view update goes through runOnUiThread, so this method can be called from a background
     * thread.
     */
    void onLocateFailed(View locationView) {
        locating = false;
        currentAddress = null;
        runOnUiThread(new LocateFailedRunnable(this, locationView));
    }

    void saveLocation() {
        // The keys and MODE_PRIVATE must match the reads in onCreate. The time is written as a
        // millisecond string that onCreate parses with Long.parseLong.
        getSharedPreferences("location_share", Context.MODE_PRIVATE).edit().putString("location_address", currentAddress)
                .putString("location_LAT", latitude).putString("location_LON", longitude).putInt("location_area", areaIndex)
                .putString("location_time", "" + System.currentTimeMillis()).commit();
    }

    /**
     * Must run after a successful send-button validation, because ResponseSender receives the
     * requestData and sendRequest built there. buildRoomRequest has to run before sendRoomRequest,
     * which enqueues the roomListRequest it creates.
     */
    void publishRequest() {
        ResponseSender.getInstance().start(this, requestData, sendRequest);
        AudioPlayer.getInstance().stop();
        buildRoomRequest();
        sendRoomRequest();
    }

    void showRepublishDialog() {
        showConfirmDialog("重新发布", "发布失败，请重新发布",
                new RepublishClickListener(this), new CancelRepublishClickListener(this));
    }

    /**
     * If no category arrives, the activity finishes and skips all setup inside the loop. If there
     * is no intent at all, setup continues with category 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_request);

        areaNameView = (TextView) findViewById(R.id.area_name);

        areaNameView.setText("选择地址");

        chooseAreaLayout = findViewById(R.id.choose_area_layout);
        priceContainer = findViewById(R.id.price_container);
        priceSelected = (TextView) findViewById(R.id.price_selected);

        findViewById(R.id.send_request).setOnClickListener(this);

        voiceText = (TextView) findViewById(R.id.request_voice_text_tv);
        voiceIcon = (ImageView) findViewById(R.id.request_voice_iv);
        sendVoiceRequest = findViewById(R.id.send_text_voice_request);
        sendVoiceRequest.setOnClickListener(this);

        deleteVoice = (ImageView) findViewById(R.id.delete_voice);
        deleteVoice.setOnClickListener(this);

        chooseAreaLayout.setOnClickListener(new LocationClickListener(this));

        priceContainer.setOnClickListener(new ActivityClickListener(this));

        // The do/while(false) lets the missing-category case break out of setup. voiceRecorder is
        // still created after the loop.
        do {
            if (getIntent() != null) {
                category = getIntent().getIntExtra("extra_category", -1);
                if (category == -1) {
                    finish();
                    break;
                }
            }
            // initialze the grids
            filterListener.bindColumns();
            msgButtonsHelper
                    .bindColumns((ViewGroup) findViewById(R.id.add_msg_buttons), AddMsgStore.load(category, this));

            // Category 5 uses the buy title and category 1 the rent title. Any other category,
            // such as 3, keeps the shared-rent wording.
            String majorRequestName = getString(R.string.string_hezu);
            if (category == 5) {
                majorRequestName = getString(R.string.string_buy);
            } else if (category == 1) {
                majorRequestName = getString(R.string.string_rent);
            }
            String requestTitle = String.format(getString(R.string.string_public_request_title), majorRequestName);

            ((TextView) findViewById(R.id.center_text)).setText(requestTitle);

            // Filter type 7 is used together with the category. A cached filter is applied at once
            // and refreshed by prefetchFilter. Without a cache, PublicRequestCallback receives the
            // result of the network request.
            int type = 7;
            VersionedFilter gson = FilterMgr.loadFilter(type, category, null);
            if (gson == null) {
                FilterMgr.requestFilter(type, category, null, new PublicRequestCallback(this));
            } else {
                applyFilterItems((List) gson.filters);
                FilterMgr.prefetchFilter(type, category, null);
            }

            // 判断上次地点是否在10分钟内
            {
                SharedPreferences prefs = getSharedPreferences("location_share", Context.MODE_PRIVATE);
                String previousTime = prefs.getString("location_time", null);
                if (!TextUtils.isEmpty(previousTime)) {
                    long previous = Long.parseLong(previousTime);
                    // Both times are cut to whole seconds before subtracting. For example, a save
                    // at 1,000,000 ms checked at 1,601,000 ms gives 1601 - 1000 = 601 s, which is
                    // over 600, so the cache is discarded. A check at 1,599,000 ms gives 599 s and
                    // restores it.
                    long interval = System.currentTimeMillis() / 1000 - previous / 1000;
                    if (interval > 10 * 60) {
                        currentAddress = null;
                    } else {
                        currentAddress = prefs.getString("location_address", null);
                        latitude = prefs.getString("location_LAT", null);
                        longitude = prefs.getString("location_LON", null);
                        areaIndex = prefs.getInt("location_area", 0);
                    }
                }
            }
        } while (false);
        voiceRecorder = new VoiceRecorder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode != 3) {
                finish();
            }
        }
        if (requestCode == 2) {
            progressDialog.dialog.dismiss();
            if (resultCode == RESULT_OK) {
                LocationInfo info = (LocationInfo) data.getSerializableExtra("location_info");
                if (info != null) {
                    areaName = info.getAddress();
                    if (areaName != null && !"".equals(areaName)) {
                        // The nearby suffix is added only to a non-empty address. A null or empty
                        // address is shown as it is.
                        areaName = areaName + "附近";
                    }
                    locationLat = "" + info.getLatitude();
                    locationLng = "" + info.getLongitude();
                    // The city id is looked up as "region-script". For example, cityScriptIndex
                    // 1205 becomes "12-5", and a city found with regionCode 12 and scriptIndex 5
                    // gives locationCityIndex 1205 again.
                    String cityIndexString = formatRange(info == null ? -1 : info.cityScriptIndex);
                    getContentResolver();
                    City city = CityDao.loadCityById(cityIndexString);
                    if (city != null) {
                        locationCityIndex = city.regionCode * 100 + city.scriptIndex;
                    }
                    areaNameView.setTextColor(getResources().getColor(R.color.public_request_text_color));
                    areaNameView.setText(areaName);
                    requestMode = 2;
                }
            }
        }
    }

    /**
     * Only three kinds of group are handled. A district group resets an empty area label to the
     * placeholder. The price group becomes priceContainer's tag for showOptionListDialog. The
     * huxing_shi and share_mode groups are each passed on their own to the grid helper. Any other
     * key is ignored, and a null or empty list does nothing.
     */
    void applyFilterItems(List filters) {
        if (filters == null || filters.size() <= 0) {
            return;
        }
        int size = filters.size();
        for (int index = 0; index < size; index++) {
            FilterGroup3 filterGroup = (FilterGroup3) filters.get(index);
            if (filterGroup.key != null && filterGroup.key.equals("district_id")) {
                if ("".equals(areaNameView.getText().toString())) {
                    areaNameView.setText("选择地址");
                }
            }
            if (filterGroup.key != null && filterGroup.key.equals("price")) {
                priceContainer.setTag(filterGroup);
            }
            if (filterGroup.key != null && (filterGroup.key.equals("huxing_shi") || filterGroup.key.equals("share_mode"))) {
                ArrayList array = new ArrayList();
                array.add(filterGroup);
                filterListener.fillOptions(array);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoiceTouchHelper.resetArea();
        // Resets the shared ResponseSender and VoiceTouchHelper state, so nothing from this screen
        // carries over to the next one that uses these singletons.
        ResponseSender.getInstance().reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Playback is stopped when the screen stops, so a recording never keeps playing behind
        // another screen.
        AudioPlayer.getInstance().stop();
        super.onStop();
    }

    /**
     * Hides the right button of the alert and closes it after 2000 ms.
     */
    private void showChooseHint() {
        showAlertDialog("请您选择房屋户型/价格/区域");
        if (mRightBtn != null) {
            mRightBtn.setVisibility(View.GONE);
        }
        new Handler().postDelayed(new DismissDialogRunnable(this), 2 * 1000);
    }

    /**
     * Splits a number into its value / 100 and value % 100 parts using Java integer arithmetic.
     * For example, 1205 gives "12-5", and -1 gives "0--1" because -1 / 100 is 0 and -1 % 100 is
     * -1.
     */
    public static String formatRange(int value) {
        String start = value / 100 + "";
        String end = value % 100 + "";
        return start + "-" + end;
    }

    /**
     * While locating, the spinner is shown and the refresh layout is made INVISIBLE, so it keeps
     * its space. Otherwise the spinner is GONE and refresh is visible.
     */
    final void updateLocationView(View locationView, String text) {
        if (locating) {
            locationView.findViewById(R.id.location_refreshing).setVisibility(View.VISIBLE);
            locationView.findViewById(R.id.refresh_layout).setVisibility(View.INVISIBLE);
        } else {
            locationView.findViewById(R.id.location_refreshing).setVisibility(View.GONE);
            locationView.findViewById(R.id.refresh_layout).setVisibility(View.VISIBLE);
        }
        TextView locationText = (TextView) locationView.findViewById(R.id.location_text);
        locationText.setText(text);
    }

    final void buildRoomRequest() {
        // The anonymous flag is 1 for a user who is not logged in and 0 for one who is.
        int isAnonymous = LoginManager.isLoggedIn(this) ? 0 : 1;
        int cityIndexCode = cityIndex;
        int plateIndex = categoryIndex;
        if (requestMode == 1) {
            cityIndexCode = areaIndex;
            plateIndex = altAreaIndex;
        } else if (requestMode == 2) {
            cityIndexCode = locationCityIndex;
            plateIndex = locationStreetIndex;
        }
        roomListRequest = new VerifyPhoneCodeRequest(cityIndexCode, category, plateIndex, isAnonymous, MsgUtils.getUserId(this));
    }

    /**
     * The listener is attached before enqueueing, so the response is parsed as VerifyPhoneTask and
     * reaches ValidatePhoneCallback with this activity.
     */
    final void sendRoomRequest() {
        ResponseSender.getInstance().showUploadProgress();
        roomListRequest.listener = new ValidatePhoneCallback(this, VerifyPhoneTask.class);
        RequestQueue.getInstance().enqueue(roomListRequest);
    }

    /**
     * selectedFilters holds one FilterOption2 per groupKey, and the latest selection replaces the
     * earlier one. selectedTags holds strings that are joined into extraRequirement.
     * selectedLayouts holds FilterOption2 entries whose values fill huxings.
     */
    Map selectedFilters = new HashMap();
    List selectedTags = new ArrayList();
    List selectedLayouts = new ArrayList();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_request:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtil.showToast(getResources().getString(R.string.net_bad));
                    break;
                }

                // The send check passes only when three things are present: a location (mode 1,
                // mode 2 or a chosen district), a price, and at least one layout. A missing one
                // shows the selection hint, and ret stays false.
                boolean ret = (requestMode == 1 || requestMode == 2 || selectedFilters.containsKey("district_id")) ? true : false;
                if (ret == false) {
                    showChooseHint();
                } else {
                    if (selectedFilters.containsKey("price") == false) {
                        ret = false;
                        showChooseHint();
                    } else {
                        if (selectedLayouts.size() <= 0) {
                            showChooseHint();
                            ret = false;
                        }
                    }
                }
                if (ret == true) {
                    requestData = new HistoryRequest();
                    requestData.params = new SendUserRequestParams();
                    requestData.requestType = category; // 求租求购类别
                    // Category 3 marks the request as shared mode 1. Every other category uses
                    // shareMode 0.
                    if (category == 3) {
                        requestData.params.shareMode = 1;
                    } else {
                        requestData.params.shareMode = 0;
                    }
                    requestData.params.majorCategory = category;
                    ret = false;
                    // Each missing piece of data breaks out with ret still false, so the confirm
                    // dialog is never shown for a half-built request.
                    do {
                        if (requestMode == 1) {
                            if (currentAddress == null) {
                                ToastUtil.showToast("定位失败，请选择区域按钮!");
                                break;
                            }
                            requestData.location = currentAddress;
                            requestData.params.cityScriptIndex = areaIndex;
                            // The location-based modes send -2 for district and street and pass
                            // coordinates instead.
                            requestData.params.districtId = -2;
                            requestData.params.streetId = -2;
                            requestData.params.lat = Double.parseDouble(latitude);
                            requestData.params.lng = Double.parseDouble(longitude);
                        } else if (requestMode == 2) {
                            requestData.location = areaName;
                            requestData.params.cityScriptIndex = locationCityIndex;
                            requestData.params.districtId = -2;
                            requestData.params.streetId = -2;
                            requestData.params.lat = Double.parseDouble(locationLat);
                            requestData.params.lng = Double.parseDouble(locationLng);
                        } else {
                            requestData.params.cityScriptIndex = cityIndex;
                            // district street
                            if (selectedFilters.containsKey("district_id")) {
                                FilterOption2 district = (FilterOption2) selectedFilters
                                        .get("district_id");
                                if (district != null) {
                                    requestData.params.districtId = Integer.parseInt(district.value);
                                    String currentString = areaNameView.getText().toString();
                                    // If the district is "不限", the area label text is kept as the
                                    // location, unless that text is also "不限".
                                    if (district.name != null && district.name.equals("不限")) {
                                        if (!currentString.equals("不限")) {
                                            requestData.location = currentString;
                                        } else {
                                            requestData.location = district.name;
                                        }
                                    } else {
                                        requestData.location = district.name;
                                    }
                                }
                            } else {
                                toast("请选择区域！");
                                break;
                            }
                            if (selectedFilters.containsKey("street_id")) {
                                FilterOption2 street = (FilterOption2) selectedFilters
                                        .get("street_id");
                                if (street != null) {
                                    requestData.params.streetId = Integer.parseInt(street.value);
                                    String currentString = areaNameView.getText().toString();
                                    // The street is appended as "-street" unless it is "不限" while
                                    // the label reads something other than "不限". For example,
                                    // district "A" with street "B" gives "A-B".
                                    if (street.name != null && street.name.equals("不限")) {
                                        if (currentString.equals("不限")) {
                                            requestData.location = requestData.location + "-" + street.name;
                                        }
                                    } else {
                                        requestData.location = requestData.location + "-" + street.name;
                                    }
                                }
                            } else {
                                toast("请选择区域！");
                                break;
                            }
                        }
                        if (voicePath != null) {
                            requestData.district = voicePath;
                            requestData.params.duration = voiceDuration;
                        }
                        // houstTypes
                        if (selectedLayouts.size() > 0) {
                            requestData.params.huxings = new int[selectedLayouts.size()];
                            requestData.houseType = "";
                            // Layout names are joined with commas and the trailing comma is
                            // removed. For example, names X and Y give "X,Y," and then "X,Y". A
                            // null entry adds no name and leaves 0 at its huxings slot.
                            for (int index = 0; index < selectedLayouts.size(); index++) {
                                FilterOption2 layout = (FilterOption2) selectedLayouts.get(index);
                                if (layout != null) {
                                    requestData.houseType = requestData.houseType + layout.name + ",";
                                    requestData.params.huxings[index] = Integer.parseInt(layout.value);
                                }
                            }
                            requestData.houseType = requestData.houseType.substring(0,
                                    requestData.houseType.length() - 1);
                        }
                        // priceType is always 1. The chosen price option's numeric value becomes
                        // pirceMin, and its name becomes the price text.
                        requestData.params.priceType = 1;
                        // price
                        if (selectedFilters.containsKey("price")) {
                            FilterOption2 priceFilter = (FilterOption2) selectedFilters
                                    .get("price");
                            if (priceFilter != null) {
                                requestData.params.pirceMin = Integer.parseInt(priceFilter.value);
                                requestData.price = priceFilter.name;
                            }
                        } else {
                            requestData.params.pirceMin = -1;
                            requestData.price = "不限";
                        }
                        // Tags are joined the same way as the layouts, with the trailing comma
                        // removed.
                        if (selectedTags.size() > 0) {
                            requestData.extraRequirement = "";
                            for (int index = 0; index < selectedTags.size(); index++) {
                                requestData.extraRequirement += (String) selectedTags.get(index) + ",";
                            }
                            requestData.extraRequirement = requestData.extraRequirement.substring(0,
                                    requestData.extraRequirement.length() - 1);
                        }
                        // The timestamp is stored in seconds, not milliseconds.
                        requestData.timestamp = System.currentTimeMillis() / 1000;
                        requestData.params.userId = MsgUtils.getUserId(this);
                        sendRequest = new SendUserRequestRequest();
                        sendRequest.params = requestData.params;
                        // The request text is requestData's own string form. The same string, with
                        // tabs and line breaks removed, is shown in the confirm dialog.
                        sendRequest.params.requestText = requestData.toString();

                        ret = true;
                    } while (false);
                }
                if (ret && requestData != null) {
                    showConfirmDialog("确认发布？",
                            requestData.toString().replaceAll("[\\t\\n\\r]", ""),
                            new PublishConfirmClickListener(this),
                            new CancelPublishClickListener(this));
                }
                break;
            case R.id.send_text_voice_request:
                if (deleteVoice.getVisibility() == View.GONE) { // 跟delete不显示时，说明没有设置语音
                    // A new recording needs external storage to be mounted. Otherwise only a toast
                    // is shown.
                    if (!StorageUtil.isExternalStorageMounted()) {
                        ToastUtil.showToast(getResources().getString(R.string.string_sdcard_no_exist));
                        break;
                    }
                    new VoiceRecordDialog(this, this).show();
                } else {
                    // Plays the attached recording with the animated speaker background running.
                    // VoiceCompletionListener receives this activity.
                    if (voicePath != null) {
                        voiceIcon.setImageDrawable(null);
                        voiceIcon.setBackgroundResource(R.anim.anim_public_request_left_sound);
                        AnimationDrawable ad = (AnimationDrawable) this.voiceIcon.getBackground();
                        ad.start();
                        // 播放录音
                        AudioPlayer.getInstance().play(voicePath, new VoiceCompletionListener(this), 0);
                    }
                }
                break;
            case R.id.delete_voice:
                // Resets the voice row to its empty state, stops any animation and playback, then
                // deletes the file and clears voicePath and voiceDuration, so the next send
                // carries no voice.
                voiceText.setText(R.string.string_request_add_voice);
                deleteVoice.setVisibility(View.GONE);
                voiceIcon.setImageResource(R.drawable.ic_voice_public);
                AnimationDrawable ad1 = (AnimationDrawable) this.voiceIcon.getBackground();
                if (ad1 != null) {
                    ad1.stop();
                }
                this.voiceIcon.setBackgroundDrawable(null);
                AudioPlayer.getInstance().stop();
                voiceText.setTextColor(getResources().getColor(R.color.g_voice_green));
                if (voicePath != null) {
                    new File(voicePath).delete();
                    voicePath = null;
                    voiceDuration = 0;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onItemsChanged(ArrayList items) {
        if (items != null && items.size() > 0) {
            for (FilterOption2 option : (ArrayList<FilterOption2>) items) {
                selectedFilters.put(option.groupKey, option);
            }
        }
    }

}
