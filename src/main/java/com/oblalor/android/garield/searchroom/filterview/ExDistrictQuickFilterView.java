/*
 * Turns the district quick filter into a single clickable label bound to externally supplied
 * views. setItems keeps only the first filter group, and updateLabelView shortens the chosen
 * option's text before showing it.
 */
package com.oblalor.android.garield.searchroom.filterview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.ui.DistrictQuickFilterView;

import java.util.ArrayList;

public class ExDistrictQuickFilterView extends DistrictQuickFilterView {

    /**
     * Shown by setItems until setTextContent replaces it.
     */
    private String content = "1";

    public ExDistrictQuickFilterView(Context context, View rootView, TextView lableView) {
        super(context);
        itemView = rootView;
        titleView = lableView;
    }

    @Override
    public void setItems(ArrayList items) {
        // Only the first element is used; an empty list throws IndexOutOfBoundsException.
        item = (FilterGroup3) items.get(0);
        defaultFilter = getDefaultFilter();
        removeAllViews();
        // The supplied root view, not this view, receives the clicks.
        itemView.setOnClickListener(this);
        titleView.setText(content);
    }

    protected void updateLabelView(String source) {
        // "全部" is tested before "全", so "全部区域" becomes "区域" rather than "部区域".
        if (source.startsWith("全部")) {
            source = source.substring(2);
        } else if (source.startsWith("全")) {
            source = source.substring(1);
        } else if (source.equals("不限")) {
            // "不限" is replaced by the filter group's name, so setItems must have run first.
            source = item.name;
        }
        titleView.setText(source);
    }

    public void setTextContent(String content) {
        // Stored so that a later setItems call shows the same text again.
        this.content = content;
        titleView.setText(content);
    }
}
