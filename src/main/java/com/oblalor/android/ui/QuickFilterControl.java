/*
 * Contract for a quick filter control: it receives the available filters and the current selection
 * keyed by string, reports changes through a QuickFilterView listener, and exposes dismissPopup
 * returning a boolean.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.datamodel.Filter;
import com.oblalor.android.data.datamodel.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;

public interface QuickFilterControl {

    public boolean dismissPopup();

    public void setFilters(ArrayList<Filter> filters);

    public void updateSelectedFilterItems(HashMap<String, FilterItem> selectFilterItems);

    public void setOnFilterChangedListener(
            QuickFilterView.OnFilterChangedListener onFilterChangedListener);
}
