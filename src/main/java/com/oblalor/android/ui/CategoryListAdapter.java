/*
 * Builds each row from the CategorySummary at its position as the name followed by the post count
 * in brackets. It reuses convertView when one is given, and marks the row selected when its
 * category id equals selectedCategoryId.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.CategorySummary;
import com.oblalor.android.lib.ui.ContentAdapter;

/**
 * Rows of search-result categories, each with its post count; the selected category is marked.
 */
public final class CategoryListAdapter extends ContentAdapter {
    /**
     * With -1 no row is selected unless a category has that id.
     */
    public int selectedCategoryId = -1;

    public CategoryListAdapter(Context context, int style) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(LayoutIds.categoryListItem, parent, false);
        CategorySummary summary = (CategorySummary) getItem(position);
        ((TextView) view.findViewById(IdRes.categoryName)).setText(summary.getName() + "(" + summary.getSize() + ")");
        // Set on every bind, so a recycled row does not keep the selection of the category it
        // showed before.
        view.setSelected(summary.getCategoryId() == selectedCategoryId);
        return view;
    }
}
