/*
 * Turns a column-based quick filter into a single label bound to externally supplied views.
 * setItems keeps only the first filter group and shows the stored text, which is empty until
 * setTextContent is called.
 */
package com.oblalor.android.garield.searchroom.filterview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.ui.QuickFilterView;

import java.util.ArrayList;

public class ExQuickFilterView extends QuickFilterView {
    private String content = "";

    public ExQuickFilterView(Context context,int columnCount, View rootView, TextView lableView) {
        super(context, columnCount);
        itemView = rootView;
        titleView = lableView;
    }

    @Override
    public void setItems(ArrayList items) {
        // Only the first element is used; an empty list throws IndexOutOfBoundsException.
        item = (FilterGroup3) items.get(0);
        defaultFilter = getDefaultFilter();
        removeAllViews();
        // Clicks are taken from the supplied root view, not from this view.
        itemView.setOnClickListener(this);
        titleView.setText(content);
    }

    public void setTextContent(String content) {
        this.content = content;
        titleView.setText(content);
    }
}
