/*
 * Models a filter option as a tree node. parseFrom builds an item and all its descendants from
 * JSON and links each child to its parent. findFilterItemByValue searches that tree, and the
 * TreeNode methods expose it to TreeListAdapter.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.ui.TreeListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One option of a Filter: shown text, value sent to the server, the filter's field name and
 * optional nested options. Parsed from "n" (text), "v" (value) and "vs" (children); the tag
 * lists fill title, id, enabled and count instead.
 */
public class FilterItem implements Serializable, TreeListAdapter.TreeNode {
    private static final long serialVersionUID = 1L;
    public String title;
    public int id;
    public boolean enabled;
    public int count;
    public String text;
    public String value;
    public String fieldName;
    public TreeListAdapter.TreeNode parent;
    public ArrayList<FilterItem> children;

    public FilterItem() {
    }

    public FilterItem(String text, String value, String fieldName) {
        this.text = text;
        this.value = value;
        this.fieldName = fieldName;
    }

    /**
     * 解析一个选项及其子选项；车系的minor_category(类目6、小类1)带图片"i"
     */
    public static FilterItem parseFrom(JSONObject json, Filter filter, VersionedFilter vf) throws Exception {
        FilterItem item;
        // Every descendant is parsed with the same filter and vf, so in the car brand case the
        // whole subtree is made of CarBrandFilterItem objects.
        if (vf != null && vf.categoryId == 6 && vf.scriptIndex == 1 && "minor_category".equals(filter.fieldName)) {
            // getString throws when "n" or "v" is missing, which aborts the whole parse, including
            // the calling parent.
            CarBrandFilterItem car = new CarBrandFilterItem(json.getString("n"), json.getString("v"), filter.fieldName);
            car.image = json.optString("i");
            item = car;
        } else {
            item = new FilterItem(json.getString("n"), json.getString("v"), filter.fieldName);
        }
        JSONArray arr = json.optJSONArray("vs");
        if (arr != null) {
            // An empty "vs" array gives an empty, non-null children list.
            item.children = new ArrayList<FilterItem>();
            for (int i = 0; i < arr.length(); i++) {
                FilterItem child = parseFrom(arr.getJSONObject(i), filter, vf);
                child.parent = item;
                item.children.add(child);
            }
        }
        return item;
    }

    /** 在本选项及其子选项中深度优先查找value相同的选项 */
    public FilterItem findFilterItemByValue(String v) {
        // The search is pre-order: this item is checked before its children, and the first match
        // in child order wins. A null value never matches, and null is returned when nothing
        // matches.
        if (value != null && value.equals(v)) {
            return this;
        }
        if (children != null) {
            for (FilterItem child : children) {
                FilterItem found = child.findFilterItemByValue(v);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public TreeListAdapter.TreeNode getParent() {
        return parent;
    }

    @Override
    public ArrayList<TreeListAdapter.TreeNode> getChildren() {
        // A leaf reports null rather than an empty list; otherwise a new list is returned, so
        // changing it leaves children as it is.
        return children == null ? null : new ArrayList<TreeListAdapter.TreeNode>(children);
    }

    @Override
    public Object getData() {
        return this;
    }
}
