/*
 * Builds a filter popup whose list container holds one full-size car-brand list. The superclass
 * constructor runs first, so mContext and mListContainer exist before addListView uses them. Item
 * clicks go straight to the caller's listener.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterItem;

import java.util.ArrayList;

public class CarBrandFilterPopupWindow extends FilterPopupWindow {
    public CarBrandFilterPopupWindow(Context context, ArrayList<FilterItem> data, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        addListView(data, onItemClickListener);
    }

    private void addListView(ArrayList<FilterItem> data, AdapterView.OnItemClickListener onItemClickListener) {
        CarBrandListView lv = new CarBrandListView(mContext, true);
        lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lv.setOnItemClickListener(onItemClickListener);
        lv.addHotBrandAtTop(data);
        mListContainer.addView(lv);
    }
}
