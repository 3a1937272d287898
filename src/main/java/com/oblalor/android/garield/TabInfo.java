/*
 * Per-tab record kept by MainTabManager. It holds the tag, fragment class, index and flags fixed
 * at addTab, plus the fragment instance that onTabChanged creates or reuses.
 */
package com.oblalor.android.garield;

import android.support.v4.app.Fragment;

final class TabInfo {
    Fragment fragment;
    final MainTabManager owner;
    final String tag;
    final Class fragmentClass;
    final int index;
    private int clickFlag;

    TabInfo(MainTabManager owner, String tag, Class fragmentClass, int index, int clickFlag) {
        this.owner = owner;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.index = index;
        this.clickFlag = clickFlag;
    }
}
