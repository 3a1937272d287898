/*
 * Keeps a TabHost and a set of fragments in step. addTab gives each tab an empty placeholder view
 * and stores a TabInfo under its tag. onTabChanged swaps fragments in the container whose id was
 * given to the constructor: it hides the previous fragment and shows, attaches or creates the new
 * one, so hidden fragments keep their view and state. The first CommunicateFragment shown is wired
 * to MainActivity as its communicateHelper. A tab must be added through addTab before the host
 * selects it, because onTabChanged looks the tag up in the map.
 */
package com.oblalor.android.garield;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

import com.oblalor.android.garield.communicate.CommunicateFragment;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

public final class MainTabManager implements TabHost.OnTabChangeListener {
    /**
     * The tab whose fragment was last shown; it is null until the first onTabChanged.
     */
    TabInfo currentTab;
    final MainActivity mainActivity;
    /**
     * Maps each tab tag to its TabInfo; addTab fills it and onTabChanged reads it.
     */
    private final HashMap tabs;
    private final FragmentActivity fragmentActivity;
    private final TabHost tabHost;
    /**
     * Holds the containerId constructor argument, which is the view id that new fragments are
     * added to.
     */
    private final int themeAttr;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    public MainTabManager(MainActivity mainActivity, FragmentActivity fragmentActivity, TabHost tabHost, int containerId) {
        this.mainActivity = mainActivity;
        this.tabs = new HashMap();
        this.fragmentActivity = fragmentActivity;
        this.tabHost = tabHost;
        this.themeAttr = containerId;
        this.tabHost.setOnTabChangedListener(this);
        // slideInAnimation moves a view from 54 dp below its place up into it, and
        // slideOutAnimation moves it 54 dp down. Both take 500 ms and keep their end position.
        this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, DensityUtil2.dipToPx(54.0F), 0.0F);
        this.slideInAnimation.setFillEnabled(true);
        this.slideInAnimation.setFillAfter(true);
        this.slideInAnimation.setDuration(500L);
        this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, DensityUtil2.dipToPx(54.0F));
        this.slideOutAnimation.setFillEnabled(true);
        this.slideOutAnimation.setFillAfter(true);
        this.slideOutAnimation.setDuration(500L);
    }

    public final void addTab(TabHost.TabSpec tabspec, Class fragmentClass, int index, int tabFlags) {
        tabspec.setContent(new DummyTabContentFactory(this, this.fragmentActivity));
        String tabId = tabspec.getTag();
        TabInfo tabInfo = new TabInfo(this, tabId, fragmentClass, index, tabFlags);
        // Looking the fragment up by tabId lets a fragment the manager already holds under that
        // tag be reused instead of duplicated.
        tabInfo.fragment = this.fragmentActivity.getSupportFragmentManager().findFragmentByTag(tabId);
        // A fragment restored from saved state is detached until its tab is selected
        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
            android.support.v4.app.FragmentTransaction fragmentTransaction = this.fragmentActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.detach(tabInfo.fragment);
            fragmentTransaction.commit();
        }
        // The TabInfo goes into the map before tabHost.addTab because the host may fire
        // onTabChanged while the tab is being added, and that lookup needs the entry.
        this.tabs.put(tabId, tabInfo);
        this.tabHost.addTab(tabspec);
    }

    @Override
    public final void onTabChanged(String tagName) {
        // Report which tab was shown
        if (tagName.equals("communicate")) {
            DensityUtil2.onEvent("communicate_show");
        } else if (tagName.equals("home_page")) {
            DensityUtil2.onEvent("home_show");
        } else if (tagName.equals("search_record")) {
            DensityUtil2.onEvent("houses record_show");
        } else if (tagName.equals("personal")) {
            DensityUtil2.onEvent("me_show");
        }
        TabInfo newTab = (TabInfo) this.tabs.get(tagName);
        // Selecting the tab that is already current does nothing; otherwise the whole switch runs
        // in one transaction.
        if (this.currentTab != newTab) {
            android.support.v4.app.FragmentTransaction ft = this.fragmentActivity.getSupportFragmentManager().beginTransaction();
            if (this.currentTab != null) {
                int currentIndex = this.currentTab.index;
                int newIndex = newTab.index;
            }
            // Hiding rather than detaching keeps the old fragment's view, so a return to that tab
            // takes the plain show branch.
            if (!(this.currentTab == null || this.currentTab.fragment == null)) {
                ft.hide(this.currentTab.fragment);
            }
            if (newTab != null) {
                // A fragment that has no view was restored and detached by addTab: it is attached
                // again, keeping its state. Only a tab without a fragment gets a new instance.
                if (newTab.fragment == null || newTab.fragment.getView() == null) {
                    Fragment restored = newTab.fragment;
                    if (restored == null) {
                        newTab.fragment = Fragment.instantiate(this.fragmentActivity, newTab.fragmentClass.getName(), null);
                    }
                    // Only the first CommunicateFragment shown is wired to the activity, and the
                    // unread count is then refreshed once.
                    if (this.mainActivity.communicateHelper == null && (newTab.fragment instanceof CommunicateFragment)) {
                        this.mainActivity.communicateHelper = (CommunicateFragment) newTab.fragment;
                        this.mainActivity.communicateHelper.setExternalListener(this.mainActivity);
                        this.mainActivity.updateUnreadCount();
                    }
                    if (restored == null) {
                        // For example, the first visit to a tab with no fragment adds a new
                        // instance under the tab's tag; a later visit finds its view and only
                        // shows it.
                        ft.add(this.themeAttr, newTab.fragment, newTab.tag);
                    } else {
                        ft.attach(restored);
                        ft.show(restored);
                    }
                } else {
                    ft.show(newTab.fragment);
                }
            }
            this.currentTab = newTab;
            ft.commit();
            // Running the transaction now means the new fragment is attached and has its view when
            // this method returns.
            this.fragmentActivity.getSupportFragmentManager().executePendingTransactions();
            if (this.currentTab.fragment instanceof TabFragmentMarker) {
                Fragment fragment = this.currentTab.fragment;
            }
        }
    }

    /**
     * Returns the tab last shown, or null before any switch.
     */
    public final TabInfo getCurrentTab() {
        return this.currentTab;
    }
}
