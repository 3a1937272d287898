/*
 * Copies the adapter item at the selected position into the filter view's selectedOption field.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.BaseListAdapter;

final class FilterSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    final BaseListAdapter adapter;
    final FilterView filterView;

    FilterSelectionListener(FilterView filterview, BaseListAdapter baselistadapter)
    {
        filterView = filterview;
        adapter = baselistadapter;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
    	// The cast requires the adapter to hold FilterOption2 items. When nothing is selected, the
    	// previous option is kept, since onNothingSelected does nothing.
    	filterView.selectedOption = (FilterOption2)adapter.getItem(i);
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
