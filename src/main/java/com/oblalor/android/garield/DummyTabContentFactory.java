/*
 * Gives each TabHost tab an empty View with zero minimum size. MainTabManager shows the real tab
 * content as fragments in a separate container, not through the tab host.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

final class DummyTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;
    final MainTabManager tabManager;

    public DummyTabContentFactory(MainTabManager tabManager, Context context) {
        this.tabManager = tabManager;
        this.context = context;
    }

    @Override
    public final View createTabContent(String tag) {
        View v = new View(this.context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
