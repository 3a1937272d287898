/*
 * Gives an AbsListView a fixed height large enough to show every adapter item, so a list inside a
 * scroll view does not need to scroll itself. The general method measures each item and groups the
 * items into rows of a given number of columns. It sums the tallest item of each row and adds
 * spacing and padding, then sets the result on the list's LayoutParams. The other overloads choose
 * the columns and spacing, or use a fixed height for each item.
 */
package com.oblalor.android.lib.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Sizes a list or grid to show all its items, for lists placed inside scroll views. */
public class ListViewUtil {

    /** Height of all rows of items laid out in columns, with spacing between the rows. */
    public static void setListViewHeight(AbsListView list, int columns, int spacing) {
        ListAdapter adapter = list.getAdapter();
        // With no adapter, the layout params are left untouched.
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Rounds the row count up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (count + columns - 1) / columns;
        int height = 0;
        for (int r = 0; r < rows; r++) {
            int rowHeight = 0;
            // Row r covers items r*columns up to the item before (r+1)*columns, capped at count.
            // With 7 items in 3 columns, the last row holds only item 6.
            for (int i = r * columns; i < Math.min(count, (r + 1) * columns); i++) {
                // A fresh view is made for every item because no convertView is passed, so this
                // costs one inflation per item.
                View item = adapter.getView(i, null, list);
                // Unspecified specs measure each item at its natural size, not at the list's
                // width.
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // A row is as tall as its tallest item.
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            height += rowHeight;
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Spacing appears only between rows: 3 rows add 2 gaps. With no items, the height is only
        // the padding.
        params.height = height + spacing * Math.max(0, rows - 1) + list.getPaddingTop() + list.getPaddingBottom();
        list.setLayoutParams(params);
    }

    public static void setListViewHeight(ListView list) {
        // Treats a ListView as one column with the divider as the space between rows.
        setListViewHeight(list, 1, list.getDividerHeight());
    }

    /** Each item is itemHeight high. */
    public static void setListViewHeight(ListView list, int itemHeight) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // For example, 4 items 100 px high with a 2 px divider give 400 + 3 * 2 = 406. Padding is
        // not added here, unlike the measuring overload.
        params.height = itemHeight * count + list.getDividerHeight() * Math.max(0, count - 1);
        list.setLayoutParams(params);
    }

    public static void setGridViewHeight(GridView grid, int columns, int spacing) {
        setListViewHeight(grid, columns, spacing);
    }

    public static void setGridViewHeight(GridView grid, int columns) {
        setListViewHeight(grid, columns, 0);
    }
}
