/*
 * Caches one browsing-history row's views so BrowsedListAdapter can rebind a recycled row without
 * repeated lookups.
 */
package com.oblalor.android.history;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BrowsedHolder {
    BrowsedHolder() {

    }
    
    LinearLayout clickLayout;
    TextView[] textViews = new TextView[6];
    ImageView actionIcon;
    ImageView chatIcon;
}
