/*
 * Shows a two-page pager, house agent first and service shop management second, with a tab strip
 * above it. The page it opens on comes from the EXTRA_TYPE intent extra. Tab clicks, swipes and
 * results from other activities all go through showCurrentSelectedFragment. That method keeps the
 * tab highlight, mCurrentTag and the pager's current item in step. mCurrentTag is updated before
 * the pager moves, so the page-change listener sees no difference and does not call back in.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.fragment.HouseAgentFragment;
import com.oblalor.android.fragment.ServiceShopManageFragment;

import java.util.ArrayList;

public class GanjiPopularizingCenterActivity extends GJLifeActivity implements View.OnClickListener {

    /**
     * Intent key read in initView; a value of 1 opens on the service shop page, any other value
     * (default 0) on the house agent page.
     */
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * Both request codes are handled in onActivityResult, which switches to the service shop page
     * for either of them.
     */
    public static final int REQUEST_CODE_OPEN_SERVICE_SHOP = 0x300;
    final int REQUEST_CODE_MODIFY = 0x66;

    private TextView mHeaderTitle;

    /**
     * These tags are also pager positions and switch case labels, so they must match the order in
     * which the adapter adds its fragments.
     */
    private final int mHouseAgentTag = 0;
    private final int mServiceShopTag = 1;

    private HouseAgentFragment mHouseAgent;
    private ServiceShopManageFragment mServiceShopManage;

    private ViewPager mPopularizingCenterViewPager;
    private RelativeLayout mHouseAgentTab;
    private RelativeLayout mServiceShopTab;

    /**
     * Stays -1 until onCreate picks the first page; onPageSelected compares against it to skip
     * redundant work.
     */
    private int mCurrentTag = -1;

    private int mListType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            initView();
            // mListType is only filled in by initView, so this check has to come after that call.
            if (mListType == 1) {
                mCurrentTag = 1;
            } else {
                mCurrentTag = 0;
            }

            showCurrentSelectedFragment(mCurrentTag);
        }
    }

    private void initView() {

        setContentView(R.layout.activity_ganji_popularizing_center);

        mHeaderTitle = (TextView) this.findViewById(R.id.center_text);
        mHeaderTitle.setText("赶集推广中心");

        mListType = getIntent().getIntExtra(EXTRA_TYPE, 0);

        mHouseAgentTab = (RelativeLayout) this.findViewById(R.id.house_agent_tab);
        mHouseAgentTab.setOnClickListener(this);
        mServiceShopTab = (RelativeLayout) this.findViewById(R.id.service_shop_tab);
        mServiceShopTab.setOnClickListener(this);
        mPopularizingCenterViewPager = (ViewPager) this.findViewById(R.id.popularizing_center_view_pager);
        // Building the adapter also creates both fragments and assigns mHouseAgent and
        // mServiceShopManage as a side effect.
        mPopularizingCenterViewPager.setAdapter(new PopularizingCenterPagerAdapter(getSupportFragmentManager()));
        mPopularizingCenterViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // setCurrentItem in showCurrentSelectedFragment also fires this callback, but
                // mCurrentTag already equals the new position by then, so this guard stops the
                // loop.
                if (arg0 != mCurrentTag) {
                    showCurrentSelectedFragment(arg0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.house_agent_tab) {
            showCurrentSelectedFragment(mHouseAgentTag);
        } else if (v.getId() == R.id.service_shop_tab) {
            showCurrentSelectedFragment(mServiceShopTag);
        }
    }

    private void showCurrentSelectedFragment(int position) {
        switch (position) {
        case mHouseAgentTag:
            mHouseAgentTab.setSelected(true);
            mServiceShopTab.setSelected(false);
            mCurrentTag = mHouseAgentTag;
            break;
        case mServiceShopTag:
            mHouseAgentTab.setSelected(false);
            mServiceShopTab.setSelected(true);
            mCurrentTag = mServiceShopTag;
            // A tracer event is recorded every time this page is shown, including on first open
            // and after onActivityResult.
            ClientApplication.getUserTracer().add(796);
            break;
        // Any position other than 0 or 1 falls back to the house agent page.
        default:
            mHouseAgentTab.setSelected(true);
            mServiceShopTab.setSelected(false);
            mCurrentTag = mHouseAgentTag;
            break;
        }

        // Runs last, after mCurrentTag is set, so the re-entrant onPageSelected call is ignored.
        mPopularizingCenterViewPager.setCurrentItem(mCurrentTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes return to the service shop page whatever the resultCode is; other codes leave
        // the page unchanged.
        switch (requestCode) {
        case REQUEST_CODE_MODIFY:
        case REQUEST_CODE_OPEN_SERVICE_SHOP:
            showCurrentSelectedFragment(mServiceShopTag);
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        GanjiPopularizingCenterActivity.this.finish();
        super.onBackPressed();
    }

    class PopularizingCenterPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragments;

        public PopularizingCenterPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragments = new ArrayList<Fragment>();
            mHouseAgent = new HouseAgentFragment();
            mServiceShopManage = new ServiceShopManageFragment();
            mFragments.add(mHouseAgent);
            mFragments.add(mServiceShopManage);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the house agent fragment and position 1 the service shop one, matching
            // mHouseAgentTag and mServiceShopTag.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }
}
