package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.StateListener;

final class LoadMoreListener implements StateListener {

    final GJCustomListView listView;
    final GoodHouseFragment fragment;

    LoadMoreListener(GoodHouseFragment fragment, GJCustomListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * The state argument is ignored; every change sets footer state 1 and requests the next page.
     */
    @Override
    public final void onStateChanged(boolean state) {
        this.listView.setMoreViewDisplayType(1);
        this.fragment.postLoader.request();
    }

}
