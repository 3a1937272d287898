/*
 * Parses the category index response: the "top" array becomes TopCategory entries and the
 * "allCategorys" array becomes CategoryGroup entries, each of which builds its own MajorCategory
 * and SubCategory children. A list stays null when its array is missing or empty, and elements
 * that are not objects are skipped.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类目录
 */
public final class CategoryIndex {

    // 顶级分类
    public Vector topCategories;

    // 实体分类
    public Vector allCategories;

    /**
     * This default survives only when the constructor gets null, because optString below replaces
     * it with an empty string when "version" is missing.
     */
    public String version = "0.1";

    public CategoryIndex(JSONObject jo) throws JSONException {
        if (jo != null) {
            //热门分类
            JSONArray ja = jo.optJSONArray("top");
            if (ja != null && ja.length() > 0) {
                topCategories = new Vector();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject joo = ja.optJSONObject(i);
                    if (joo != null) {
                        TopCategory topCategory = new TopCategory(joo);
                        topCategories.add(topCategory);
                    }
                }
            }
            ja = jo.optJSONArray("allCategorys");
            if (ja != null && ja.length() > 0) {
                allCategories = new Vector();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject joo = ja.optJSONObject(i);
                    if (joo != null) {
                        CategoryGroup categoryGroup = new CategoryGroup(joo);
                        allCategories.add(categoryGroup);
                    }
                }
            }
            version = jo.optString("version");
        }
    }
}
