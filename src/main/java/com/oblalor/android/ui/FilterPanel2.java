/*
 * Builds a panel of filter rows from a list of FilterGroup3 definitions. bindFilters sorts each
 * group into one of the filterGroups buckets by key and gives each non-empty bucket its own
 * vertical block with a background. It then creates one SelectionHost view per group, choosing the
 * view class from the group's type, key and children. All views share the params map passed to
 * bindFilters; isValid checks every view, and collectParams writes each view's selected options
 * back into that same map.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.data.datamodel.CarOption;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FilterPanel2
        extends LinearLayout {
    // Filter keys shown together in one panel; keys not listed here join the second panel
    public static String[] filterGroups =
            new String[]{"pin_che_start,pin_che_end,",

                    "price,agent,deal_type,",

                    "anyOtherFilters,"
            };
    /**
     * filters and filterParams hold the last arguments to bindFilters; filterParams is the same
     * map object that collectParams later fills and returns.
     */
    public ArrayList filters;
    public HashMap filterParams;
    /**
     * bindFilters appends views here and to the panel without clearing either, so each call adds a
     * further set.
     */
    public ArrayList filterViews = new ArrayList();

    public FilterPanel2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindFilters(ArrayList groups, HashMap params) {
        if (groups == null)
            return;
        filters = groups;
        filterParams = params;

        // One bucket per filterGroups entry, in the same order, so the blocks appear in
        // filterGroups order whatever the order of the incoming groups.
        ArrayList buckets = new ArrayList();
        int bucketCount = filterGroups.length;
        for (int i = 0; i < bucketCount; i++)
            buckets.add(new ArrayList());
        int groupCount = groups.size();
        for (int i = 0; ; i++) {
            if (i >= groupCount)
                break;
            FilterGroup3 group = (FilterGroup3) groups.get(i);
            boolean matched = false;
            for (int m = 0; ; m++) {
                if (m >= filterGroups.length)
                    break;
                // A key matches when the key followed by a comma occurs in the entry; for example,
                // key agent finds "agent," inside the second entry and lands in bucket 1.
                if (filterGroups[m].indexOf(group.key + ",") >= 0) {
                    ArrayList bucket = (ArrayList) buckets.get(m);
                    bucket.add(group);
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                // With three entries, size minus 2 is index 1, the second bucket; the target moves
                // if entries are added to filterGroups.
                ArrayList bucket = (ArrayList) buckets.get(buckets.size() - 2);
                bucket.add(group);
            }
        }

        Iterator bucketIterator = buckets.iterator();
        int itemCount;
        while (bucketIterator.hasNext()) {
            ArrayList bucket = (ArrayList) bucketIterator.next();
            // Empty buckets produce no block at all.
            if (bucket.size() <= 0)
                continue;
            LinearLayout groupLayout = new LinearLayout(getContext());
            groupLayout.setOrientation(LinearLayout.VERTICAL);

            int topMargin = getResources().getDimensionPixelSize(Dimen.groupSpacing);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            groupLayout.setLayoutParams(layoutParams);

            groupLayout.setBackgroundResource(DrawableIds.filterGroupBackground);
            groupLayout.setPadding(0, 1, 0, 1);
            addView(groupLayout);

            itemCount = bucket.size();
            for (int i1 = 0; i1 < itemCount; i1++) {
                SelectionHost filterView;
                FilterGroup3 group = (FilterGroup3) bucket.get(i1);
                // Groups keyed majorScriptIndex get no view; a block whose groups are all skipped
                // is removed after the loop.
                if ((group == null) || (group.key.equals("majorScriptIndex")))
                    continue;
                // Dividers go by position in the bucket, before every item but the first, so when
                // the first group is skipped the next view still gets a divider above it.
                if (i1 != 0) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(getResources().getColor(ColorRes.divider));
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    dividerParams.leftMargin = getResources().getDimensionPixelSize(Dimen.dividerIndent);
                    divider.setLayoutParams(dividerParams);
                    groupLayout.addView(divider);
                }
                // Type 0 picks a view by key or by the first child being a CarOption, with
                // PriceFilterView only for a price group marked defaultSelected; every other type
                // gets an InputFilterView.
                if (group.type == 0) {
                    if (group.key.equals("district_id"))
                        filterView = new DistrictFilterView(getContext());
                    else if ((group.children != null) && (group.children.size() > 0) && (group.children.get(0) instanceof CarOption))
                        filterView = new CarBrandFilterView(getContext());
                    else if (group.key.equals("base_tag"))
                        filterView = new TreeListFilterView(getContext());
                    else if (group.key.equals("price") && (group.defaultSelected))
                        filterView = new PriceFilterView(getContext());
                    else
                        filterView = new FilterView(getContext());
                } else {
                    filterView = new InputFilterView(getContext());
                }
                // Each view receives a one-element list holding only its own group, plus the
                // shared params map.
                ArrayList items = new ArrayList();
                items.add(group);
                filterView.setItems(items);
                filterView.setParams(filterParams);
                filterViews.add(filterView);
                groupLayout.addView((View) filterView);
            }
            if (groupLayout.getChildCount() == 0)
                removeView(groupLayout);
        }
    }

    /**
     * Stops at the first view whose isValid is false; with no views it returns true.
     */
    public final boolean isValid() {
        Iterator iterator = filterViews.iterator();
        SelectionHost filterView;
        do {
            if (!iterator.hasNext())
                return true;
            filterView = (SelectionHost) iterator.next();
        }
        while (filterView.isValid());
        return false;
    }

    /**
     * Later views overwrite earlier options under the same groupKey; bindFilters must have stored
     * a non-null map before any view returns options.
     */
    public final HashMap collectParams() {
        Iterator viewIterator = filterViews.iterator();
        while (viewIterator.hasNext()) {
            SelectionHost filterView = (SelectionHost) viewIterator.next();
            ArrayList selected = filterView.getSelectedItems();
            if (selected == null)
                continue;
            Iterator optionIterator = selected.iterator();
            while (optionIterator.hasNext()) {
                FilterOption2 option = (FilterOption2) optionIterator.next();
                filterParams.put(option.groupKey, option);
            }
        }
        return filterParams;
    }
}
