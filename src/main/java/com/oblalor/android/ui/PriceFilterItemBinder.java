/*
 * Creates and binds rows for PriceFilterPopup's option list. createView inflates a row and sets
 * its background. bindView writes the FilterOption2 name and colours it with the selected colour
 * when the position equals the popup's selectedIndex, or the normal colour otherwise.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.ListItemCreator;

final class PriceFilterItemBinder implements ListItemCreator {
    final PriceFilterPopup outer;

    PriceFilterItemBinder(PriceFilterPopup popup) {
        outer = popup;
    }

    @Override
    public final View createView(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false, so the row keeps layout params from the parent but is added by
        // the list itself.
        View view = inflater.inflate(LayoutIds.filter_option_item, parent, false);
        view.setBackgroundResource(DrawableIds.filter_option_item_bg);
        return view;
    }

    @Override
    public final void bindView(int position, Object item, View view) {
        FilterOption2 option = (FilterOption2) item;
        TextView nameText = (TextView) view.findViewById(IdRes.filter_option_name);
        nameText.setText(option.name);
        // selectedIndex is read at bind time, so a change shows only after the list binds again.
        if (position == outer.selectedIndex) {
            nameText.setTextColor(outer.context.getResources().getColor(ColorRes.filter_option_selected));
        } else {
            nameText.setTextColor(outer.context.getResources().getColor(ColorRes.filter_option_normal));
        }
    }
}
