/*
 * Adds a map mode to the house category post list, switched by two title buttons. The map is a
 * GJMapActivity run inside a LocalActivityManager. Its decor view is placed in mMapViewPanel the
 * first time the map button is clicked, and the same instance is reused afterwards. After the
 * title is set up, a posted click on the map button makes the page open in map mode. The list
 * posts are loaded only when the list button is first used. Lifecycle events are forwarded to the
 * manager so the embedded map pauses, stops and is destroyed together with this page.
 */
package com.oblalor.android.control;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;

/**
 * 房屋行业概览页面（集成了列表和地图模式）。 点击地图按钮时在当前页面内嵌入{@link GJMapActivity}，切换“列表”和“地图”按钮时该页面不会被重新创建。
 */
public class HouseMapActivity extends CategoryPostListActivity {

    /**
     * The same id is used to start the map activity and to look it up again, so the two calls
     * reach one instance.
     */
    private static final String MAP_ACTIVITY_ID = "MapActivity";

    /** 用于创建GJMapActivity */
    private LocalActivityManager mLocalActivityManager;

    /** 地图页面 */
    private GJMapActivity mMapActivity;

    /** 地图面板 */
    private LinearLayout mMapViewPanel;

    /** tab按钮动画 */
    private View mTitleTabIndicator;

    /** tab按钮动画上一位置 */
    private int mIndicatorLastX = -1;

    /** 标题栏中的“地图”“列表”按钮及其容器 */
    private View mTitleButtonContainer;
    /**
     * Button 1 switches to map mode and button 2 to list mode; both send their clicks to onClick.
     */
    private TextView mTitleCenterButton1;
    private TextView mTitleCenterButton2;

    @Override
    protected void onCreate(Bundle bundle) {
        // Hardware acceleration stays off: enableHardwareAcceleration is not called for the map page.
        super.onCreate(bundle);

        if (mApplicationStopedUnexpectedly) {
            return;
        }

    }

    @Override
    protected boolean readIntentExtras() {
        // The manager is created in this hook, not after super.onCreate, so that it exists before
        // onResume and onPause use it without a null check; dispatchCreate(null) starts it with no
        // saved state.
        mLocalActivityManager = new LocalActivityManager(this, true);
        mLocalActivityManager.dispatchCreate(null);
        return super.readIntentExtras();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleButtonContainer = findViewById(R.id.center_2btn_container);
        mTitleCenterButton1 = (TextView) findViewById(R.id.center_btn1);
        mTitleCenterButton1.setOnClickListener(this);
        mTitleCenterButton2 = (TextView) findViewById(R.id.center_btn2);
        mTitleCenterButton2.setOnClickListener(this);

        mMapViewPanel = (LinearLayout) findViewById(R.id.mapview_panel);
        mTitleTabIndicator = findViewById(R.id.tab_indicator);

    }

    @Override
    protected void initTitleAndFetcher() {
        super.initTitleAndFetcher();
        searchBar.setVisibility(View.GONE);
        mTitleButtonContainer.setVisibility(View.VISIBLE);
        // The indicator stays hidden until the first animation has a measured position to move it
        // to.
        mTitleTabIndicator.setVisibility(View.INVISIBLE);
        // Posting the click delays it until the buttons have been laid out, so
        // playTabIndicatorAnimation reads real screen positions and widths.
        mTitleButtonContainer.post(new Runnable() {

            @Override
            public void run() {
                mTitleCenterButton1.performClick();
            }
        });
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.center_btn1) {// 地图按钮
            GJApplication.getUserTracer().add(573);
            mTitleCenterButton1.setTextColor(0xffffffff);
            mTitleCenterButton2.setTextColor(0xffc8e5b5);
            searchActionIcon.setVisibility(View.GONE);
            publishButton.setVisibility(View.GONE);
            mMapViewPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.normal_panel).setVisibility(View.GONE);
            playTabIndicatorAnimation(view);
            // The map activity is started only once; later clicks only show the panel again, so
            // the map keeps its state across switches.
            if (mMapActivity == null) {

                Intent intent = new Intent(this, GJMapActivity.class);
                View v = mLocalActivityManager.startActivity(MAP_ACTIVITY_ID, intent).getDecorView();
                mMapViewPanel.addView(v);

                mMapActivity = (GJMapActivity) mLocalActivityManager.getActivity(MAP_ACTIVITY_ID);
                mMapActivity.setHostActivity(this);
                // The location extra is passed through unchanged and may be null if the intent
                // does not carry it.
                mMapActivity.myLocation(getIntent().getStringExtra("extra_latlng"));
            }
        } else if (viewId == R.id.center_btn2) {// 列表按钮
            GJApplication.getUserTracer().add(574);
            mTitleCenterButton1.setTextColor(0xffc8e5b5);
            mTitleCenterButton2.setTextColor(0xffffffff);
            mMapViewPanel.setVisibility(View.GONE);
            searchActionIcon.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.VISIBLE);
            findViewById(R.id.normal_panel).setVisibility(View.VISIBLE);
            playTabIndicatorAnimation(view);

            // The list is fetched the first time list mode is shown; hasLoadedPosts prevents a
            // second load on later switches.
            if (!hasLoadedPosts) {
                reloadData(true);
                loadFilters();
            }
        }
        // The base class still handles the click, after the mode switch, for any ids it knows.
        super.onClick(view);
    }

    /** 播放“列表”和“地图”按钮底部的横线切换动画 */
    private void playTabIndicatorAnimation(View view) {
        mTitleTabIndicator.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a button at screen x 100 and 80 wide, an indicator 40 wide and a container at x
        // 20 give 100 + 40 - 20 - 20 = 100, the indicator's x inside the container.
        location[0] += view.getWidth() / 2;
        location[0] -= mTitleTabIndicator.getWidth() / 2;

        int[] containerLocation = new int[2];
        mTitleButtonContainer.getLocationOnScreen(containerLocation);

        location[0] -= containerLocation[0];

        // On the first call the start and end are equal, so the indicator appears in place; after
        // that it slides from the previous button.
        TranslateAnimation ta =
                new TranslateAnimation(mIndicatorLastX == -1 ? location[0] : mIndicatorLastX, location[0], 0f, 0f);
        ta.setFillEnabled(true);
        // Fill-after keeps the indicator at its translated position, because the animation does
        // not move the view's layout position.
        ta.setFillAfter(true);
        ta.setDuration(200);
        mTitleTabIndicator.startAnimation(ta);
        mIndicatorLastX = location[0];
    }

    @Override
    protected void onResume() {
        mLocalActivityManager.dispatchResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // isFinishing tells the manager whether the embedded activity is paused for good or only
        // for now.
        mLocalActivityManager.dispatchPause(this.isFinishing());
        super.onPause();
    }

    @Override
    protected void onStop() {
        // A null check guards stop and destroy, which may run even when the manager was never
        // created.
        if (mLocalActivityManager != null) {
            mLocalActivityManager.dispatchStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mLocalActivityManager != null) {
            mLocalActivityManager.dispatchDestroy(this.isFinishing());
        }
        super.onDestroy();
    }

}
