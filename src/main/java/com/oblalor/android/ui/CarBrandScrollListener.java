/*
 * Scroll listener for CarBrandListView: on every scroll event, onScroll passes the first visible
 * position to configureHeaderView. The visible and total counts and changes of scroll state are
 * ignored.
 */
package com.oblalor.android.ui;

import android.widget.AbsListView;

/**
 * Keeps brandListView in step with scrolling of the brand list.
 */
final class CarBrandScrollListener
    implements android.widget.AbsListView.OnScrollListener
{
    final CarBrandListView listView;

    CarBrandScrollListener(CarBrandListView carbrandlistview)
    {
        listView = carbrandlistview;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        listView.brandListView.configureHeaderView(i);
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
