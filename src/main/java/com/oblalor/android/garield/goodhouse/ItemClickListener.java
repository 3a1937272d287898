/*
 * Opens the detail view for a tapped row by passing its adapter position to openPostDetail; the
 * view and row id are ignored.
 */
package com.oblalor.android.garield.goodhouse;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final GoodHouseFragment fragment;

    ItemClickListener(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openPostDetail(position);
    }
}
