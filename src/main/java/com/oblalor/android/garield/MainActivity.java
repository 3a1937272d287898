/*
 * Builds the main tabbed screen. When mApplicationStopedUnexpectedly is set, onCreate stops early.
 * Otherwise it sets up a TabHost and registers five fragment tabs, indexes 0 to 4, through
 * MainTabManager. It keeps the chats tab's label view so updateUnreadCount can rewrite it later.
 * Each IM callback posts MainInitTask to the UI thread, and the back key asks for confirmation
 * instead of closing the screen.
 */
package com.oblalor.android.garield;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.garield.communicate.CommunicateFragment;
import com.oblalor.android.garield.home.HomePageFragment;
import com.oblalor.android.garield.searchrecord.SearchRecordFragment;
import com.oblalor.android.garield.searchroom.SearchRommFragment;
import com.oblalor.android.garield.usercenter.UserCenterFragment;
import com.oblalor.im.net.ImEventListener;

/**
 * Main screen: the five tabs switched by MainTabManager, with chat unread count and exit confirm.
 */
public class MainActivity extends GJLifeActivity implements ImEventListener {
    /**
     * Stays null until something assigns it, and while it is null updateUnreadCount does nothing.
     */
    public CommunicateFragment communicateHelper;
    /** Set when the screen is opened again after a city change; SearchRommFragment clears it. */
    public boolean isChangeCity;
    /**
     * Holds the indicator that addTab returned for the chats tab, so it must be set in onCreate
     * before any count update arrives.
     */
    private TextView communicateTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView, so neither the tabs nor communicateTab are created
        // in this case.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        mShowBackButtonInTitleBar = false;
        setContentView(R.layout.house_c_activity_main);
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost looked up with findViewById needs setup() before any tab is added to it.
        tabHost.setup();
        MainTabManager tabManager = new MainTabManager(this, this, tabHost, android.R.id.tabcontent);
        addTab(tabManager, tabHost, "home_page", R.string.main_tab_home, HomePageFragment.class, 0);
        addTab(tabManager, tabHost, "search_room", R.string.main_tab_search_room, SearchRommFragment.class, 1);
        communicateTab = addTab(tabManager, tabHost, "communicate", R.string.main_tab_communicate, CommunicateFragment.class, 2);
        addTab(tabManager, tabHost, "search_record", R.string.main_tab_search_record, SearchRecordFragment.class, 3);
        addTab(tabManager, tabHost, "personal", R.string.main_tab_personal, UserCenterFragment.class, 4);
        // CityLocationCheckTask runs once, 2000 ms later, on the looper of the thread that created
        // this Handler, which is the main thread here.
        new Handler().postDelayed(new CityLocationCheckTask(this), 2000);
    }

    /**
     * Gives each tab a centered TextView indicator with the shared selector background and text
     * colors. The spec, fragment class and index go to MainTabManager, and the last argument is
     * always 0 in this class.
     */
    private TextView addTab(MainTabManager tabManager, TabHost tabHost, String tag, int labelId, Class fragmentClass, int index) {
        TextView indicator = new TextView(this);
        indicator.setText(labelId);
        indicator.setGravity(android.view.Gravity.CENTER);
        indicator.setBackgroundResource(R.drawable.sel_tab);
        indicator.setTextColor(getResources().getColorStateList(R.color.sel_tab_text));
        tabManager.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragmentClass, index, 0);
        return indicator;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent sets the flag, and the intent's extras are never read.
        isChangeCity = true;
    }

    /** Shows the chats tab's unread count in its label. */
    public final void updateUnreadCount() {
        if (communicateHelper != null) {
            int count = communicateHelper.getUnreadCount();
            // For example, a count of 3 gives the label plus "(3)", while 0 or a negative count
            // shows the plain label.
            communicateTab.setText(getString(R.string.main_tab_communicate) + (count > 0 ? "(" + count + ")" : ""));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity finishes only if ExitConfirmListener
        // closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog(null, "确定要退出吗？", new ExitConfirmListener(this), new CancelDialogListener(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataAdded(IMData data) {
        // The IM data is ignored, and all three callbacks post the same kind of task because they
        // may be called off the UI thread.
        runOnUiThread(new MainInitTask(this));
    }

    @Override
    public void onDataUpdate(IMData data, Object featureToggleObj) {
        runOnUiThread(new MainInitTask(this));
    }

    @Override
    public void onTalkChanged(String talkId) {
        runOnUiThread(new MainInitTask(this));
    }
}
