/*
 * Drives the row of up to four house-type columns on the activity. bindColumns must run first: it
 * looks up the column views, cuts the visible count to two for category 3, hides the rest and
 * gives each visible column a HouseTypeClickListener. fillOptions then puts one option in each
 * visible column, taking the first group's children in order and skipping those the activity
 * reports as unlimited.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.garield.R;

import java.util.ArrayList;

final class HouseTypeGridHelper {
    final PublicRequestActivity activity;
    private int[] columnIds;
    private TextView[] columnViews;
    /**
     * Number of columns that are filled and clickable; 4 unless bindColumns lowers it to 2.
     */
    private int visibleCount;

    HouseTypeGridHelper(PublicRequestActivity activity) {
        this.visibleCount = 4;
        this.activity = activity;
        this.columnIds = new int[]{R.id.col1, R.id.col2, R.id.col3, R.id.col4};
        this.columnViews = new TextView[this.columnIds.length];
    }

    /**
     * Delegates to the one-argument constructor; the byte is ignored.
     */
    HouseTypeGridHelper(PublicRequestActivity activity, byte b) {
        this(activity);
    }

    final void bindColumns() {
        if (activity.category == 3) {
            visibleCount = 2;
        }
        for (int i = 0; i < columnIds.length; i++) {
            columnViews[i] = (TextView) activity.findViewById(columnIds[i]);
            // With visibleCount 2, indexes 2 and 3 are hidden and get no listener.
            if (i > visibleCount - 1) {
                columnViews[i].setVisibility(View.GONE);
            } else {
                columnViews[i].setOnClickListener(new HouseTypeClickListener(this));
            }
        }
    }

    public final void fillOptions(ArrayList options) {
        ArrayList filterOption2s = ((FilterGroup3) options.get(0)).children;
        if (filterOption2s != null) {
            int i = 0;
            int column = 0;
            // Options rejected by the activity are skipped until every visible column is filled
            while (column < visibleCount) {
                // The children must hold at least visibleCount accepted options, or get throws
                // IndexOutOfBoundsException.
                FilterOption2 filterOption2 = (FilterOption2) filterOption2s.get(i);
                i++;
                if (!activity.isUnlimitedOption(filterOption2)) {
                    columnViews[column].setTag(filterOption2);
                    if (visibleCount == 4 && column == 3) {
                        // The fourth column's option object itself is renamed to a fixed label, so
                        // the new name also shows wherever that option is used later.
                        filterOption2.name = "四室以上";
                    }
                    columnViews[column].setText(filterOption2.name);
                    columnViews[column].setSelected(false);
                    column++;
                }
            }
        }
    }
}
