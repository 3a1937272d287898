/*
 * Holds the child views of one search-record row, so getView looks them up once per inflated row
 * instead of on every bind.
 */
package com.oblalor.android.garield.searchrecord;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    final SearchRecordAdapter adapter;
    ImageView icon;
    TextView titleView;
    TextView addressView;
    TextView priceView;
    TextView roomTypeView;
    TextView areaView;
    TextView remarksView;
    ImageView checkIcon;
    ImageView deleteIcon;
    LinearLayout checkLayout;
    LinearLayout remarksLayout;

    ViewHolder(SearchRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
