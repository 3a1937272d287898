/*
 * Shows life-service listings for the device's current location, grouped into sections, inside a
 * parent LifeFragment. The flow goes like this: onActivityCreated wires the refresh and retry
 * buttons and starts one automatic locate. startLocating asks LocManager for a fix after a one
 * second delay. A fix is turned into a Cityinfor row, and the city index and "lat,lng" pair go to
 * the parent before a search request is issued. mGetLifeInfoListener parses the JSON reply and
 * inflates one section per data entry. It also caches each section's rows and title, so a
 * recreated view can rebuild without another request. Later calls to onResume start a new locate
 * once the last successful fix is more than five minutes old.
 */
package com.oblalor.android.lifeservice;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DBManagerBasic;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocManager;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State in the fields is shared by the lifecycle methods, the locate callbacks and the response
 * listener. Every UI change made from a callback goes through runOnUiThread or a posted runnable.
 */
public class NearbyLifeFragment extends GJFragment {
    private View mView;
    private LinearLayout mNoDataLayout;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private LinearLayout mNetResetLayout;
    private TextView mNetReset;
    private LinearLayout mProgressBarLinearLayout;
    private GJCustomScrollView mCustomScrollView;
    private View mPBRefreshing;
    private ImageView mIVRefresh;
    private TextView mTVLocation;
    private LinearLayout mContainer;
    private TextView mResetBtn;
    private GJActivity mActivity;
    /**
     * Set on the first onActivityCreated and never cleared, so the automatic locate happens once
     * per fragment instance, not once per view.
     */
    private boolean mFragmentLaunched;
    /**
     * True from showLocating until hideLocating's posted runnable runs. The refresh click skips
     * startLocating while it is set.
     */
    private boolean mLocatingStarted = false;
    /**
     * SystemClock.elapsedRealtime of the last obtained fix. It stays 0 until a fix arrives, so
     * onResume's gap check passes whenever no fix has succeeded yet.
     */
    private long mLastLocatingSuccessTime;
    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    private static final int LOCATING_GAP = 1000 * 60 * 5;
    private LifeFragment mParentFragment;
    /**
     * Null whenever no fix is held. startLocating clears it, so requestData refuses to run while a
     * locate is in progress.
     */
    private LocationInfo mLocationInfo;
    /**
     * Cached rows per section, filled by the response listener and replayed by onActivityCreated.
     * Entry i here belongs with title i in mColumnNameVector.
     */
    private Vector<Vector<GJLifeInfoPost>> mLifeInfoListVector = new Vector<Vector<GJLifeInfoPost>>();
    private Vector<String> mColumnNameVector = new Vector<String>();
    private Cityinfor mCityinfor;
    /**
     * False during the first onResume after onActivityCreated, so that resume does not start a
     * second locate on top of the automatic one.
     */
    private boolean mIsOnResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_life_content, null);
        mNoDataLayout = (LinearLayout) mView.findViewById(R.id.noDataLayout);
        mNoDataImageView = (ImageView) mView.findViewById(R.id.noDataImageView);
        mNoDataTextView = (TextView) mView.findViewById(R.id.noDataTextView);
        mNetResetLayout = (LinearLayout) mView.findViewById(R.id.netResetLayout);
        mNetReset = (TextView) mView.findViewById(R.id.netReset);
        mProgressBarLinearLayout = (LinearLayout) mView.findViewById(R.id.progressBarLinearLayout);
        mCustomScrollView = (GJCustomScrollView) mView.findViewById(R.id.lifeServiceScrollView);
        mPBRefreshing = mView.findViewById(R.id.refreshing);
        mIVRefresh = (ImageView) mView.findViewById(R.id.refresh);
        mTVLocation = (TextView) mView.findViewById(R.id.location);
        mResetBtn = (TextView) mView.findViewById(R.id.reset);

        // Placeholder label until a fix or failure text replaces it.
        mTVLocation.setText("当前位置：");

        // Idle state: spinner hidden and refresh icon shown. showLocating and hideLocating swap
        // these two views.
        mPBRefreshing.setVisibility(View.GONE);
        mIVRefresh.setVisibility(View.VISIBLE);

        mResetBtn.setVisibility(View.GONE);
        mContainer = (LinearLayout) mView.findViewById(R.id.container);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset here, so the resume that follows a recreated view is treated as the first one
        // again.
        mIsOnResumed = false;
        mActivity = (GJActivity) getActivity();
        // With no live activity nothing is wired, and the view stays in its inflated state.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The parent is the target fragment. Every later step depends on it, so without a target
        // no listener is set and nothing is loaded.
        mParentFragment = (LifeFragment) getTargetFragment();
        if (mParentFragment != null) {
            // Scroll events are passed on to the parent fragment's listener.
            mCustomScrollView.setOnScrollListener(mParentFragment.getmOnScrollListener());
            mCustomScrollView.mIsCheckScroll = true;
            mIVRefresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A click logs tracer event 754 and starts a locate, unless one is already
                    // running.
                    if (mParentFragment != null && mActivity != null && !mActivity.isFinishing()) {
                        GJApplication.getUserTracer().add(754);
                        if (!mLocatingStarted) {
                            startLocating();
                        }
                    }
                }
            });
            // Only the first creation of this instance starts locating, and only when no fix is
            // held yet.
            if (!mFragmentLaunched) {
                mFragmentLaunched = true;
                if (!mLocatingStarted && mLocationInfo == null) {
                    startLocating();
                }
            }
            mNetReset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
            // A recreated view with a known fix and city restores the label and parent values. It
            // then fetches if the cache is empty, or else rebuilds the sections from the cache.
            if (mLocationInfo != null && mCityinfor != null) {
                // Dialog id -1 matches no case in hideLocating, so no dialog follows.
                hideLocating(getString(R.string.near_current_location) + mLocationInfo.getLocation(), -1);
                // City script index is provinceScriptIndex * 100 + scriptIndex. For example, 3 and
                // 12 give 312. The same formula is used in requestData and startLocating.
                mParentFragment.setNearbyCityScriptIndex(mCityinfor.provinceScriptIndex * 100 + mCityinfor.scriptIndex);
                mParentFragment.setNearbyLatlng(String.valueOf(mLocationInfo.getLatitude()) + "," + String.valueOf(mLocationInfo.getLongitude()));
                if (mLifeInfoListVector.size() == 0) {
                    requestData();
                } else {
                    // Rebuilds each cached section with no network call. The title is taken from
                    // mColumnNameVector at the same index.
                    for (int i = 0; i < mLifeInfoListVector.size(); i++) {
                        Vector<GJLifeInfoPost> lifeInfoVector = mLifeInfoListVector.get(i);
                        LifeInfoListAdapter adapter = new LifeInfoListAdapter(GJApplication.getContext(), lifeInfoVector, mParentFragment, this);
                        View view = LayoutInflater.from(GJApplication.getContext()).inflate(R.layout.item_life_info_content, null);
                        mContainer.addView(view);
                        TextView columnNameTextView = (TextView) view.findViewById(R.id.columnNameText);
                        columnNameTextView.setText(mColumnNameVector.get(i));
                        GJCustomListView listView = (GJCustomListView) view.findViewById(R.id.lifeInfoListView);
                        listView.setAdapter(adapter);
                        listView.setSelected(false);
                        // Sets the list height from the medium item height dimension, converted to
                        // int pixels.
                        ListViewUtil.setListViewHeight(listView, (int) GJApplication.getContext().getResources().getDimension(R.dimen.g_item_height_medium));
                    }
                    mCustomScrollView.scrollBy(0, 5);
                }
            }
        }
    }

    /**
     * If mCityinfor or mLocationInfo is not set yet, it asks the user to locate first and returns.
     * It clears the container and shows the progress bar before the request goes
     * out.
     */
    private void requestData() {
        // Both the fix and the city row are needed to build the request. If either is missing, the
        // user is offered a locate instead.
        if (mCityinfor == null || mLocationInfo == null) {
            showLocatingFirstDialog();
            return;
        }
        GJLifeInfoPost mRequestPost = new GJLifeInfoPost();
        // searchType 0, pageIndex 0 and pageSize 1 match the values used by the request in
        // startLocating.
        mRequestPost.searchType = 0;
        mRequestPost.cityScriptIndex = mCityinfor.provinceScriptIndex * 100 + mCityinfor.scriptIndex;

        // Formatted as "latitude,longitude". For example, 39.9 and 116.4 give "39.9,116.4".
        mRequestPost.latlng = String.valueOf(mLocationInfo.getLatitude()) + "," + String.valueOf(mLocationInfo.getLongitude());
        mRequestPost.pageIndex = 0;
        mRequestPost.pageSize = 1;
        // Clears old sections and the no-data and retry layouts, then shows progress. The listener
        // hides progress again on every reply path.
        mContainer.removeAllViews();
        mNoDataLayout.setVisibility(View.GONE);
        mNetResetLayout.setVisibility(View.GONE);
        mProgressBarLinearLayout.setVisibility(View.VISIBLE);
        // The reply is handled by mGetLifeInfoListener.
        ServiceClientLife.getInstance().issueSearchLifePostListRequest(mGetLifeInfoListener, mRequestPost);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsOnResumed) {
            // Re-locates on return only if more than LOCATING_GAP ms have passed since the last
            // success. For example, a fix taken 4 minutes ago is kept, and one from 6 minutes ago
            // is refreshed.
            if (SystemClock.elapsedRealtime() - mLastLocatingSuccessTime > LOCATING_GAP) {
                startLocating();
            }
        }
        mIsOnResumed = true;
    }

    @Override
    public void onDestroyView() {
        // Exceptions thrown by the superclass teardown are logged and not rethrown.
        try {
            super.onDestroyView();
        } catch (Exception e) {
            DLog.d("ganji", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Same handling as onDestroyView: a teardown exception is logged and swallowed.
            super.onDestroy();
        } catch (Exception e) {
            DLog.d("ganji", e.getMessage());
        }
    }

    /**
     * Dialog ids passed to hideLocating choose the follow-up dialog. The provider id leads to
     * location settings and the network id to general settings.
     */
    private static final int DIALOG_LOCATING_PROVIDER_UNAVAILABLE = 100;
    private static final int DIALOG_LOCATING_NETWORK_UNAVAILABLE = 200;

    /**
     * Does nothing without a parent or a live activity. Otherwise it shows the spinner, drops the
     * old fix, and waits 1000 ms before requesting a location.
     */
    private void startLocating() {
        if (mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        showLocating(getString(R.string.near_loading_location));
        mLocationInfo = null;
        // Posting through a view runs the delayed request on the main thread. The guard is
        // rechecked because the activity may finish during the delay.
        mIVRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                LocManager.getInstance().requestLocation(new LocManager.RequestLocationListener() {

                    @Override
                    public void onProviderUnavailable() {
                        // Provider unavailable and timeout share one label but lead to different
                        // dialogs.
                        hideLocating("无法定位当前位置，请点击重试", DIALOG_LOCATING_PROVIDER_UNAVAILABLE);
                    }

                    @Override
                    public void onTimeout() {
                        hideLocating("无法定位当前位置，请点击重试", DIALOG_LOCATING_NETWORK_UNAVAILABLE);
                    }

                    @Override
                    public void onLocationObtained(LocationInfo locationInfo) {
                        // A null fix, or a gone parent or activity, ends the callback before any
                        // state is changed.
                        if (locationInfo == null || mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        // The label is updated before the fix is stored. hideLocating also clears
                        // mLocatingStarted.
                        hideLocating("当前位置：" + locationInfo.getLocation(), -1);
                        mLocationInfo = locationInfo;
                        // Recorded for the five-minute check in onResume.
                        mLastLocatingSuccessTime = SystemClock.elapsedRealtime();
                        if (mLocationInfo != null) {
                            DataCore.setGJLocationInfo(mLocationInfo);
                            // The numeric city id becomes a "province-city" key for the database
                            // lookup. For example, 1203 becomes "12-3".
                            String cityId = getCityId(mLocationInfo.getCityID());
                            mCityinfor = DBManagerBasic.getCityInforById(mActivity.getContentResolver(), cityId);
                            // If no city row matches, no request is sent and the container keeps
                            // whatever it showed before.
                            if (mCityinfor != null) {
                                DataCore.setNearCityInfor(mCityinfor);
                                // The request is built in a UI runnable, and the fields are
                                // rechecked because they may change before it runs.
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (mCityinfor == null || mLocationInfo == null) {
                                            return;
                                        }
                                        // The parent is fetched again from the target fragment if
                                        // the field is null.
                                        if (mParentFragment == null) {
                                            mParentFragment = (LifeFragment) getTargetFragment();
                                        }
                                        if (mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
                                            return;
                                        }
                                        int cityScriptIndex = mCityinfor.provinceScriptIndex * 100 + mCityinfor.scriptIndex;
                                        mParentFragment.setNearbyCityScriptIndex(cityScriptIndex);
                                        String latlng = String.valueOf(mLocationInfo.getLatitude()) + "," + String.valueOf(mLocationInfo.getLongitude());
                                        mParentFragment.setNearbyLatlng(latlng);
                                        //post
                                        GJLifeInfoPost mRequestPost = new GJLifeInfoPost();
                                        mRequestPost.searchType = 0;
                                        mRequestPost.cityScriptIndex = mCityinfor.provinceScriptIndex * 100 + mCityinfor.scriptIndex;

                                        mRequestPost.latlng = String.valueOf(mLocationInfo.getLatitude()) + "," + String.valueOf(mLocationInfo.getLongitude());
                                        mRequestPost.pageIndex = 0;
                                        mRequestPost.pageSize = 1;
                                        mContainer.removeAllViews();
                                        mNoDataLayout.setVisibility(View.GONE);
                                        mProgressBarLinearLayout.setVisibility(View.VISIBLE);
                                        ServiceClientLife.getInstance().issueSearchLifePostListRequest(mGetLifeInfoListener, mRequestPost);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        hideLocating(getString(R.string.near_can_not_comfirm_location), DIALOG_LOCATING_NETWORK_UNAVAILABLE);
                    }
                });
            }
        }, 1000L);
    }

    /**
     * Runs on the caller's thread and sets the flag at once, so a second refresh click during the
     * one second delay is ignored.
     */
    private void showLocating(CharSequence text) {
        mLocatingStarted = true;
        mTVLocation.setText(text);
        mPBRefreshing.setVisibility(View.VISIBLE);
        mIVRefresh.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing without a parent or a live activity. Otherwise it posts the UI reset. The flag
     * is cleared inside the runnable, so it stays set until that runnable runs.
     */
    public void hideLocating(final CharSequence text, final int dialogid) {
        if (mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mLocatingStarted = false;
                mTVLocation.setText(text);
                mPBRefreshing.setVisibility(View.GONE);
                mIVRefresh.setVisibility(View.VISIBLE);
                // Any dialogid other than the two constants, such as -1, shows no dialog.
                switch (dialogid) {
                case DIALOG_LOCATING_PROVIDER_UNAVAILABLE:
                    showProviderUnavailableDialog();
                    break;
                case DIALOG_LOCATING_NETWORK_UNAVAILABLE:
                    showNetworkUnavailableDialog();
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * The confirm action calls startLocating. Once that succeeds, the locate callback issues the
     * request itself.
     */
    public void showLocatingFirstDialog() {
        if (mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.showConfirmDialog("请先定位当前位置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                startLocating();
            }
        });
    }

    /**
     * Offers the system location settings screen. If no activity handles that intent, a toast is
     * shown instead.
     */
    private void showProviderUnavailableDialog() {
        if (mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.showConfirmDialog("定位失败", "此功能需要进行定位，是否启动定位？", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    mActivity.toast("抱歉，您的设备不支持定位");
                }
            }
        }, null);
        // Set after showConfirmDialog, so it relabels the right button of the dialog that was just
        // shown.
        mActivity.setDialogRightButtonText("开启定位");
    }

    /**
     * Offers the system settings screen through the same confirm-dialog pattern as the provider
     * dialog.
     */
    private void showNetworkUnavailableDialog() {
        if (mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.showConfirmDialog("定位失败", "需要网络才能解析地址，是否启用网络？", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        }, null);
        mActivity.setDialogRightButtonText("设置");
    }

    /**
     * Handles the section list response. A nonzero statusCode, a non-stream payload or any
     * exception while parsing shows the retry layout. A status other than "0" toasts errDetail
     * and also shows the retry layout.
     */
    RequestListener mGetLifeInfoListener = new RequestListener() {

        @Override
        public void onHttpComplete(RequestEntry reqEntry) {
            // Replies that arrive after the activity is gone are dropped without touching the
            // views.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // A nonzero statusCode skips parsing and goes to the retry layout at the outer else.
            if (reqEntry.statusCode == 0) {
                // Only a stream payload is parsed. Any other payload leads to the retry layout.
                if (reqEntry.userData != null && reqEntry.userData instanceof InputStream) {
                    try {
                        InputStream is = (InputStream) reqEntry.userData;
                        // The whole stream is read into a string before JSON parsing. A malformed
                        // body throws and is caught below.
                        String reqstring = StreamUtil.getStringFromInputStream(is);
                        JSONObject resjasonVender = new JSONObject(reqstring);
                        String status = resjasonVender.optString("status");
                        resjasonVender.optString("errMessage");
                        // Captured as final so the failure runnable can toast it.
                        final String errDetail = resjasonVender.optString("errDetail");

                        // Checked again because reading and parsing happen before any UI work.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }

                        // The status field is compared as the string "0". Any other value,
                        // including a missing one (optString gives ""), counts as failure.
                        if ("0".equals(status)) {//请求成功
                            JSONArray dataArray = resjasonVender.optJSONArray("data");
                            if (dataArray != null) {
                                // The clear-out is queued before the section runnables.
                                // runOnUiThread keeps that order, so old sections and the cache
                                // are emptied before new ones are added.
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mLifeInfoListVector.removeAllElements();
                                        mColumnNameVector.removeAllElements();
                                        mContainer.removeAllViews();
                                        mProgressBarLinearLayout.setVisibility(View.GONE);
                                    }
                                });

                                // An empty data array shows the no-data layout and logs tracer
                                // event 752 with the city name, or "null" when there is no city.
                                if (dataArray.length() == 0) {
                                    mActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put("大类名", "生活服务");
                                            map.put("地区名", mCityinfor != null ? mCityinfor.cityName : "null");
                                            GJApplication.getUserTracer().add(752, "生活服务," + (mCityinfor != null ? mCityinfor.cityName : "null"));
                                            mNoDataLayout.setVisibility(View.VISIBLE);
                                            mNoDataImageView.setImageResource(R.drawable.lv_no_data);
                                            String text = "您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！";
                                            mNoDataTextView.setText(text);
                                        }
                                    });
                                } else {
                                    // One section per non-null array element. Null elements are
                                    // skipped. Parsing runs on the listener's thread, and only
                                    // inflation runs on the UI thread.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject infoJsonObject = dataArray.optJSONObject(i);
                                        if (infoJsonObject != null) {
                                            final GJLifeInfoPost lifeinfoList = GJLifeInfoPost.parser(infoJsonObject);
                                            mActivity.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The view is added before the parent check, so a
                                                    // missing parent leaves a titled section with no
                                                    // adapter.
                                                    final View view = LayoutInflater.from(GJApplication.getContext()).inflate(R.layout.item_life_info_content, null);
                                                    mContainer.addView(view);
                                                    TextView columnNameTextView = (TextView) view.findViewById(R.id.columnNameText);
                                                    columnNameTextView.setText(lifeinfoList.columnName);
                                                    GJCustomListView listView = (GJCustomListView) view.findViewById(R.id.lifeInfoListView);
                                                    if (mParentFragment == null) {
                                                        mParentFragment = (LifeFragment) getTargetFragment();
                                                    }
                                                    if (mParentFragment == null || mActivity == null || mActivity.isFinishing()) {
                                                        return;
                                                    }
                                                    LifeInfoListAdapter adapter = new LifeInfoListAdapter(GJApplication.getContext(), lifeinfoList.lifeInfos, mParentFragment, NearbyLifeFragment.this);
                                                    // Rows and title are appended together after the
                                                    // guard, so the two cache vectors keep matching
                                                    // indexes for the rebuild in onActivityCreated.
                                                    mLifeInfoListVector.add(lifeinfoList.lifeInfos);
                                                    mColumnNameVector.add(lifeinfoList.columnName);
                                                    listView.setAdapter(adapter);
                                                    listView.setSelected(false);
                                                    ListViewUtil.setListViewHeight(listView, (int) GJApplication.getContext().getResources().getDimension(R.dimen.g_item_height_medium));
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                // A reply with status "0" but no data array is shown the same way
                                // as an empty array.
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("大类名", "生活服务");
                                        map.put("地区名", mCityinfor != null ? mCityinfor.cityName : "null");
                                        GJApplication.getUserTracer().add(752, "生活服务," + (mCityinfor != null ? mCityinfor.cityName : "null"));
                                        mNoDataLayout.setVisibility(View.VISIBLE);
                                        mNoDataImageView.setImageResource(R.drawable.lv_no_data);
                                        String test = "您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！";
                                  mNoDataTextView.setText(test);
                                    }
                                });
                            }
                        } else {//请求失败
                            // Server-side failure: errDetail is toasted as is and the retry layout
                            // appears. The retry calls requestData.
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mActivity.toast(errDetail);
                                    mProgressBarLinearLayout.setVisibility(View.GONE);
                                    mNetResetLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        DLog.d("ganji", e.getMessage());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {

                                   @Override
                                    public void run() {
                                       mProgressBarLinearLayout.setVisibility(View.GONE);
                                       mContainer.removeAllViews();
                                       mNetResetLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    }
                } else {
                	// A non-stream payload ends in the same retry state as a parse failure.
                	mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        	mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                	mProgressBarLinearLayout.setVisibility(View.GONE);
                                	mContainer.removeAllViews();
                                	mNetResetLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                }
            } else {
            	// A transport failure (nonzero statusCode) ends in the same retry state.
            	mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    	mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            	mProgressBarLinearLayout.setVisibility(View.GONE);
                            	mContainer.removeAllViews();
                            	mNetResetLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Splits with integer division and remainder by 100. For example, 1203 gives "12-3" and 5
     * gives "0-5". The result is the key passed to DBManagerBasic.getCityInforById.
     */
    private String getCityId(int cityid) {
        String provinceId = cityid / 100 + "";
        String cityId = (cityid % 100) + "";
        return provinceId + "-" + cityId;
    }
}
