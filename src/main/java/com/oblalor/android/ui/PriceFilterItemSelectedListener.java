/*
 * Reacts to selection changes in a PriceFilterView adapter view. Picking a preset stores its
 * FilterOption2 as selectedOption and hides rangeContainer and customPanel.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.BaseListAdapter;

final class PriceFilterItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final PriceFilterView filterView;
    final BaseListAdapter adapter;

    PriceFilterItemSelectedListener(PriceFilterView view, BaseListAdapter listAdapter) {
        filterView = view;
        adapter = listAdapter;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The last adapter entry stands for a custom range. selectedOption becomes null and the
        // range inputs are shown.
        if (position == adapter.getCount() - 1) {
            filterView.selectedOption = null;
            filterView.rangeContainer.setVisibility(View.VISIBLE);
            filterView.customPanel.setVisibility(View.VISIBLE);
        } else {
            // Every entry before the last is cast to FilterOption2.
            filterView.selectedOption = (FilterOption2) adapter.getItem(position);
            filterView.rangeContainer.setVisibility(View.GONE);
            filterView.customPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {

    }
}
