package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.data.datamodel.FilterOption2;

/**
 * Selects the tapped option button of a FilterView, unselects the others and stores its option.
 */
final class ButtonClickListener implements View.OnClickListener {
    final FilterView filterView;

    ButtonClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View v) {
        for (Object button : filterView.buttons) {
            ((View) button).setSelected(button == v);
        }
        filterView.selectedOption = (FilterOption2) v.getTag();
    }
}
