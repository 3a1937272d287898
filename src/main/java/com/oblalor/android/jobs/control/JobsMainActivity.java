/*
 * Sets up the jobs home screen: a search field that cannot take focus and a publish button in the
 * title bar, and two tabs over a ViewPager fed by JobsMainPagerAdapter. Taps on the search field,
 * the publish button and the tabs, and page changes, go to listener objects built with this
 * activity, while selectTab keeps currentTab and the two tabs' selected states in step. Activity
 * results are offered to publishMenu first and reach the superclass only when it is null or
 * declines them.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.publish.control.PubPublishLauncher;

public class JobsMainActivity extends GJLifeActivity {
    private int currentTab = 0;
    ViewPager viewPager;
    private RelativeLayout fullTimeTab;
    private RelativeLayout partTimeTab;
    JobsCategoryFragment mainAdapter;
    JobsListFragment mainHelper;
    PubPublishLauncher publishMenu;
    int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView, so every view field stays null for this instance.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        if (GJApplication.flavorW) {
            mShowBackButtonInTitleBar = false;
        }
        mContext = getApplicationContext();
        Intent intent = getIntent();
        // -1 marks a launch without the extra_from value.
        fromSource = intent.getIntExtra("extra_from", -1);
        setContentView(LayoutIds.activity_jobs_main);
        findViewById(IdRes.title_search_bar).setVisibility(View.VISIBLE);
        findViewById(IdRes.title_bar_content).setVisibility(View.GONE);
        EditText searchKey = (EditText)findViewById(IdRes.search_edit);
        searchKey.setSelected(false);
        searchKey.setCursorVisible(false);
        searchKey.setHint("搜索全职工作");
        // The field cannot take focus, so a tap only fires SearchClickListener and no cursor or
        // keyboard appears.
        searchKey.setFocusable(false);
        searchKey.setFocusableInTouchMode(false);
        searchKey.setOnClickListener(new SearchClickListener(this));
        TextView actionView = (TextView)findViewById(IdRes.title_right_btn);
        actionView.setVisibility(View.VISIBLE);
        actionView.setText("发布");
        actionView.setOnClickListener(new PublishClickListener(this));

        fullTimeTab = (RelativeLayout)findViewById(IdRes.tab_left);
        fullTimeTab.setOnClickListener(new AllPostClickListener(this));
        partTimeTab = (RelativeLayout)findViewById(IdRes.tab_right);
        partTimeTab.setOnClickListener(new HotPostClickListener(this));
        viewPager = (ViewPager)findViewById(IdRes.jobs_main_pager);
        JobsMainPagerAdapter myPagerAdapter = new JobsMainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(new JobsPageChangeListener(this));
        // Called after the adapter is attached so the left tab starts highlighted, matching the
        // pager's initial page 0.
        selectTab(0);

        if (GJApplication.flavorW) {
            requestCheckVersion(true);
        }
    }

    /**
     * Any value other than 0 selects the right tab; only the highlighting and currentTab change,
     * the pager is not moved here.
     */
    final void selectTab(int tab) {
        currentTab = tab;
        if (currentTab == 0) {
            fullTimeTab.setSelected(true);
            partTimeTab.setSelected(false);
        } else {
            fullTimeTab.setSelected(false);
            partTimeTab.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // publishMenu gets the first chance at the result; super runs only if it is null or
        // handleActivityResult returns false.
        if (null == publishMenu
                || !publishMenu.handleActivityResult(requestCode,
                        resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
