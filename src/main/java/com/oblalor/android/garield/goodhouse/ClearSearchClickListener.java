/*
 * Clears the search on click: dismisses the search bar, empties the search field, then runs the
 * fragment's show-search runnable, in that order.
 */
package com.oblalor.android.garield.goodhouse;

import android.view.View;

final class ClearSearchClickListener implements
        View.OnClickListener {

    final GoodHouseFragment fragment;

    ClearSearchClickListener(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.searchBar.dismiss();
        this.fragment.searchEdit.setText("");
        this.fragment.showSearchRunnable.run();
    }

}
