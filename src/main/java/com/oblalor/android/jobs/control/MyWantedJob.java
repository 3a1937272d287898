/*
 * Hosts three pages in a ViewPager, each with a tab button, and keeps the tab highlight,
 * currentPage and the pager in step. onCreate wires up the tabs and the pager and calls
 * selectTab(0); an extra_default_page other than 0 is handed to SelectTabRunnable 50 ms later.
 * selectTab is where currentPage is recorded, and onResume uses it after a pause to call onResume
 * on that page's fragment. Activity results go first to the optional PubPublishLauncher and then
 * switch pages by request code.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.delivery.DeliveredResumeFragment;
import com.oblalor.android.jobs.delivery.MyWantedJobFragment;
import com.oblalor.android.jobs.delivery.DownloadedResumeFragment;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.publish.control.PubPublishLauncher;

public class MyWantedJob extends GJLifeActivity {

    MyWantedJobFragment firstFragment;

    DeliveredResumeFragment secondFragment;
    DownloadedResumeFragment thirdFragment;
    ViewPager pager;
    private RelativeLayout tabFirst;
    private RelativeLayout tabSecond;
    private RelativeLayout tabThird;
    TextView editButton;
    private boolean editEnabled;
    private TextView titleView;

    private PubPublishLauncher publishHelper;
    public final void setPublishHelper(final PubPublishLauncher publishHelper) {
        this.publishHelper = publishHelper;
    }

    // Lets the tab listeners of this package switch the selected tab.
    static void changeTab(final MyWantedJob activity, final int position) {
        activity.selectTab(position);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, onCreate returns before inflating
        // anything, so every view field stays null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getInstance().trackEvent(517);

        this.setContentView(LayoutIds.activity_my_wanted_job);
        titleView = (TextView) findViewById(IdRes.title_text);
        titleView.setText("我的简历");
        tabFirst = (RelativeLayout) findViewById(com.oblalor.android.IdRes.tab_my_resume);
        tabFirst.setSelected(true);
        tabSecond = (RelativeLayout) findViewById(com.oblalor.android.IdRes.tab_submit_record);
        tabSecond.setSelected(false);
        tabThird = (RelativeLayout) findViewById(com.oblalor.android.IdRes.tab_interview);
        tabThird.setSelected(false);
        editButton = (TextView) findViewById(com.oblalor.android.IdRes.edit_button);
        editButton.setVisibility(View.GONE);
        editButton.setText("编辑");
        tabFirst.setOnClickListener(new MyResumeClickListener(this));
        tabSecond.setOnClickListener(new SubmitRecordClickListener(
                this));
        tabThird.setOnClickListener(new InterviewClickListener(this));
        pager = (ViewPager) findViewById(IdRes.view_pager);
        pager.setAdapter(
                new MyJobPagerAdapter(this,
                        getSupportFragmentManager()));
        pager.setOnPageChangeListener(new MyJobPageChangeListener(this));
        pager.setCurrentItem(0);
        selectTab(0);
        // Without the extra, the default of 0 keeps the first page selected above and nothing is
        // posted.
        final int defaultPage = getIntent().getIntExtra("extra_default_page",
                0);
        if (defaultPage != 0) {
            pager.postDelayed(new SelectTabRunnable(this, defaultPage),
                            50);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause sets wasPaused, so this block is skipped on the first resume after creation; a
        // currentPage of -1 matches no case. The fragment fields are used without null checks, so
        // the current page's fragment must already be assigned.
        if (wasPaused) {
            switch (currentPage) {
                case pageFirst:
                    if (firstFragment.isResumed()) {
                        firstFragment.onResume();
                    }
                    break;
                case pageSecond:
                    if (secondFragment.isResumed()) {
                        secondFragment.onResume();
                    }
                    break;
                case pageThird:
                    if (thirdFragment.isResumed()) {
                        thirdFragment.onResume();
                    }
                default:
                    break;
            }
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    private boolean wasPaused = false;

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // A result that publishHelper consumes returns early, skipping both the page switch and
        // the super call below.
        if (publishHelper != null
                && publishHelper.handleActivityResult(requestCode,
                        resultCode, data)) {
            return;
        }
        switch (requestCode) {
            case 0:
                pager.setCurrentItem(0);
                selectTab(0);
                break;
            case 1:
                MyWantedJobFragment.itemCount++;
                pager.setCurrentItem(1);
                selectTab(1);
                // falls through
            case 900:
                // Request 900 switches to the first page only when resultCode is 900; request 1
                // falls through to here, so a resultCode of 1 also ends on the first page after
                // the second was shown.
                if (requestCode == resultCode) {
                    pager.setCurrentItem(pageFirst);
                    selectTab(pageFirst);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These are constant variables, which lets selectTab and onResume use them as case labels;
     * currentPage starts at -1, which matches none of them.
     */
    private final int pageFirst = 0;
    private final int pageSecond = 1;
    private final int pageThird = 2;
    private int currentPage = -1;

    /**
     * Any position other than 1 or 2, including negative ones, highlights the first tab and sets
     * currentPage to 0. Only the tabs and currentPage change here; the callers in this class move
     * the pager themselves.
     */
    void selectTab(final int position) {
        switch (position) {
            case pageSecond:
                tabFirst.setSelected(false);
                tabSecond.setSelected(true);
                tabThird.setSelected(false);
                currentPage = pageSecond;
                // secondFragment is read without a check, so it must be set before tab 1 is
                // selected; its data is reloaded only while its resumed flag is true.
                if (secondFragment.resumed) {
                    Logger.debug("zhangsan", "refreshData");
                    secondFragment.reload();
                }
                break;
            case pageThird:
                tabFirst.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(true);
                currentPage = pageThird;
                break;
            default:
                tabFirst.setSelected(true);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                currentPage = pageFirst;
                break;
        }
    }

    public final void setEditEnabled(final boolean enabled) {
        editEnabled = enabled;
    }

    /**
     * setEditEnabled alone changes nothing on screen; the button appears only after this call, and
     * only when the flag is on and the pager is on the second page.
     */
    public final void updateEditVisibility() {
        if (pager.getCurrentItem() == pageSecond && editEnabled) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
