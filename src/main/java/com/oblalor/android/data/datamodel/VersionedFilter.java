/*
 * Holds a versioned set of filter groups for one category and city script index, parsed from
 * server JSON. parse reads the header and each group. It then puts district options built from the
 * local category tree into the group keyed majorScriptIndex, and for categories 2 and 3 it renames
 * a sub_category group to that key. findFilter and removeFilter look groups up by key.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.lib.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class VersionedFilter.
 */
public final class VersionedFilter implements Serializable {
    private static final long serialVersionUID = 1004800896994152443L;
    /** The version. */
    public String version;
    /** The url. */
    public String url;
    /** The category id. */
    public int categoryId;
    /** The script index. */
    public int scriptIndex;
    /** The filters. */
    public ArrayList filters = new ArrayList();

    /**
     * Find filter.
     *
     * @param key the key
     * @return the filter group3
     */
    public final FilterGroup3 findFilter(String key) {
        // A linear scan that returns the first group whose key equals the argument, or null when
        // none does.
        for (Iterator iterator = filters.iterator(); iterator.hasNext(); ) {
            FilterGroup3 group = (FilterGroup3) iterator.next();
            if (group.key.equals(key)) {
                return group;
            }
        }

        return null;
    }

    /**
     * Removes the filter.
     *
     * @param key the key
     */
    public final void removeFilter(String key) {
        int i = 0;
        for (int size = filters.size(); i < size; i++) {
            if (((FilterGroup3) filters.get(i)).key.equals(key)) {
                filters.remove(i);
                // Only the first matching group is removed; the break also stops the loop before
                // the indices shift past the size read at its start.
                break;
            }
        }
    }

    /**
     * Build districts.
     *
     * @param categoryId the category id
     * @return the array list
     */
    public static ArrayList buildDistrictOptions(int categoryId) {
        ArrayList options = new ArrayList();
        // An unknown categoryId yields an empty list, without even the 不限 entry.
        CategoryNode topNode = AppDataCache.findCategory(AppDataCache.loadCategories(), categoryId);
        if (topNode != null) {
            Vector districts = topNode.getChildren();
            // The first option, 不限 with value -1, comes before one option per child node, which
            // uses the node's name as its title and the node's id as its value; all options share
            // the field majorScriptIndex.
            options.add(new FilterOption2("不限", "-1", "majorScriptIndex"));
            for (int i = 0; i < districts.size(); i++) {
                final CategoryNode node = (CategoryNode) districts.get(i);
                options.add(new FilterOption2(node.getName(), String.valueOf(node.getId()), "majorScriptIndex"));
            }
        }

        return options;
    }

    /**
     * Parses the.
     *
     * @param jsonString the json string
     * @return the versioned filter
     */
    public static VersionedFilter parse(String jsonString) {
        try {
            return parse(new JSONObject(jsonString));
        } catch (Exception e) {
            Logger.error("VersionedFilter", e);
            // Malformed JSON is logged and gives null, like any failure in the object overload.
            return null;
        }
    }

    public static VersionedFilter parse(JSONObject root) {
        VersionedFilter result = null;
        try {
            result = new VersionedFilter();

            String version = root.optString("v");
            // An empty or missing "v" returns a non-null object with a null version, categoryId 0
            // and no filters, so callers cannot rely on null alone to detect it.
            if (!TextUtils.isEmpty(version)) {
                result.version = version;
                result.categoryId = root.optInt("cid");
                result.scriptIndex = root.optInt("msi", -1);
                result.url = root.optString("u");

                JSONArray groups = root.optJSONArray("fs");
                if (groups != null && groups.length() > 0) {
                    result.filters = new ArrayList();
                    for (int i = 0, size = groups.length(); i < size; i++) {
                        // Null groups returned by fromJson are skipped rather than stored.
                        final FilterGroup3 group = FilterGroup3.fromJson(groups.optJSONObject(i), result);
                        if (group != null) {
                            // For example, cid 3 with a sub_category group renames its key to
                            // majorScriptIndex and fills it with 不限 plus the districts of category
                            // 3; a majorScriptIndex group that already has children is kept as
                            // sent.
                            if (group.key.equals("majorScriptIndex") && (group.children == null || group.children.size() == 0)) {
                                group.children = buildDistrictOptions(result.categoryId);
                            } else if ((result.categoryId == 2) || (result.categoryId == 3)) {
                                if (group.key.equals("sub_category")) {
                                    group.key = "majorScriptIndex";
                                    group.children = buildDistrictOptions(result.categoryId);
                                }
                            }

                            result.filters.add(group);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("VersionedFilter", e);
            result = null;
        }

        return result;
    }
}
