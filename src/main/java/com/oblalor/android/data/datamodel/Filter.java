/*
 * Models one filter, a label and a request field name, with its selectable FilterItems, and acts
 * as a root node for TreeListAdapter with no parent and its items as children. parseFrom builds it
 * from JSON keys n, f and vs, then adjusts the item list for two specific category cases.
 * findItemByValue asks each item's findFilterItemByValue in order and returns the first non-null
 * result.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.ui.TreeListAdapter;
import com.oblalor.android.lib.util.DLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Filter implements Serializable, TreeListAdapter.TreeNode {
    private static final long serialVersionUID = 4542784742710388378L;
    public String label;
    public String fieldName;

    public ArrayList<FilterItem> filterItems;

    /**
     * Returns null when there are no items or no item matches.
     */
    public FilterItem findItemByValue(String value) {
        if (filterItems != null) {
            FilterItem item;
            for (FilterItem filterItem : filterItems) {
                item = filterItem;

                item = item.findFilterItemByValue(value);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Texts are returned in item order. The list is empty, not null, when there are no items.
     */
    public ArrayList<String> getPlainItemTexts() {
        ArrayList<String> texts = new ArrayList<String>();
        if (filterItems != null) {
            for (FilterItem item : filterItems) {
                texts.add(item.text);
            }
        }
        return texts;
    }

    /**
     * Filters are equal when their field names match, whatever their labels or items.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Filter && ((Filter) o).fieldName.equals(fieldName);
    }

    @Override
    public String getText() {
        return label;
    }

    @Override
    public TreeListAdapter.TreeNode getParent() {
        return null;
    }

    @Override
    public ArrayList<TreeListAdapter.TreeNode> getChildren() {
        // Returns null, not an empty list, when there are no items, so tree code must check for
        // it.
        ArrayList<TreeListAdapter.TreeNode> children = null;
        if (filterItems != null) {
            children = new ArrayList<TreeListAdapter.TreeNode>();
            for (int i = 0; i < filterItems.size(); i++) {
                children.add(filterItems.get(i));
            }
        }

        return children;
    }

    @Override
    public Object getData() {
        return this;
    }

    public static Filter parseFrom(JSONObject json, VersionedFilter vf) {
        Filter filter = null;
        try {
            filter = new Filter();
            // n and f are required: getString throws when either is missing, and the catch then
            // returns null. vs is optional.
            filter.label = json.getString("n");
            filter.fieldName = json.getString("f");
            JSONArray arr = json.optJSONArray("vs");
            JSONObject j;
            FilterItem item;
            FilterItem item1;
            if (arr != null) {
                filter.filterItems = new ArrayList<FilterItem>();
                for (int i = 0; i < arr.length(); i++) {
                    j = arr.getJSONObject(i);
                    item = FilterItem.parseFrom(j, filter, vf);
                    item.parent = filter;
                    filter.filterItems.add(item);
                }
            }

            if (vf != null && vf.categoryId == 14) {
                if (filter.fieldName.equals("base_tag")) {
                    // Category 14's base_tag filter gets a leading item valued -1 whose text is 全部
                    // followed by the label, so with label X the text is 全部X.
                    item1 = new FilterItem("全部" + filter.label, "-1", filter.fieldName);
                    item1.parent = filter;
                    filter.filterItems.add(0, item1);
                }
            }
            // For category 6 with script index 1, the first minor_category item valued -1 is
            // removed.
            if (vf != null && vf.categoryId == 6 && vf.scriptIndex == 1) {
                if (filter.fieldName.equals("minor_category") && filter.filterItems != null) {
                    int len = filter.filterItems.size();
                    for (int i = 0; i < len; i++) {
                        item1 = filter.filterItems.get(i);
                        if (item1.value.equals("-1")) {
                            filter.filterItems.remove(i);
                            // The break is needed: removal shifts later items down and len is no
                            // longer valid.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DLog.e("Filter", e);
            // Any parse failure returns null, never a half-built filter.
            filter = null;
        }
        return filter;
    }
}
