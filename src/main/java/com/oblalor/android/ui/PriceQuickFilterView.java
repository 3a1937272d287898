/*
 * Shows a quick-filter tab for price that opens a PriceFilterPopup anchored to its item view and
 * displays the chosen range as its title. It relies on item, itemView, titleView and listener from
 * QuickFilterView, and on setItems having passed item to the popup. onSelect sends a real change
 * to listener and then updates the title. It skips a null pick, a pick that isUnlimited accepts
 * while nothing is selected, and a pick with the same name as the current one. hasSelection
 * dismisses an open popup and returns true only in that case.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceQuickFilterView extends QuickFilterView {

    private PriceFilterPopup pricePopup;
    private FilterOption2 selected;

    public PriceQuickFilterView(final Context context) {
        super(context, 2);
        pricePopup = new PriceFilterPopup(getContext());
        pricePopup.setItemListener(this);
        pricePopup.setDismissCallback(new PriceQuickFilterDismissListener(this));
    }

    @Override
    public final void setItems(final ArrayList datas) {
        super.setItems(datas);
        pricePopup.setCategory(item);
    }

    @Override
    public final void setFilters(final HashMap paramsMap) {
        // The map must be non-null. A missing key gives null, which restores the group name as the
        // title.
        setSelected((FilterOption2) paramsMap.get(item.key));
    }

    @Override
    public final boolean hasSelection() {
        boolean hasSelection = false;
        if (pricePopup.isShowing()) {
            pricePopup.dismiss();
            hasSelection = true;
        }
        return hasSelection;
    }

    /**
     * Shows the price popup for this view, ignoring a repeated click on the
     * same anchor within 500 ms.
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(final View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // For example, if the popup was dismissed at 10000 ms, a click on the same anchor at 10300
        // is ignored while one at 10600 opens it. A different anchor always opens it.
        if (itemView != pricePopup.getAnchorView() || currentTime - pricePopup.getDismissTime() > 500) {
            // The popup is preloaded with the current selection, which may be null.
            pricePopup.setPriceRange(selected);
            pricePopup.showAt(itemView);
            setSelectedState();
        }
    }

    @Override
    public final void onSelect(final TreeNode selection) {
        FilterOption2 selectedTo = (FilterOption2) selection;
        FilterOption2 selectedFrom = selected;
        if (selectedTo == null || (selectedFrom == null && isUnlimited(selection))) {// no filter ignoreSearch
        } else if (selectedFrom != null && selectedTo.name.equals(selectedFrom.name)) {// no change ignoreSearch
        } else {
            if (listener != null) {
                ArrayList list = new ArrayList();
                list.add(selectedTo);
                listener.onItemsChanged(list);
            }
            // The listener is notified before the stored selection and title change.
            setSelected(selectedTo);
        }
    }

    /**
     * Null restores the group name as the title; otherwise the option's name is shown.
     */
    private void setSelected(final FilterOption2 option) {
        this.selected = option;
        if (this.selected != null) {
            titleView.setText(this.selected.name);
        } else {
            titleView.setText(item.name);
        }
    }

}
