/*
 * Parses a category count summary from JSON with capitalised keys, turning each object in
 * "MajorCountList" into a MajorCategoryCount. json must not be null, since its fields are read
 * directly.
 */
package com.oblalor.android.data.datamodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategorySummary
{
    private int categoryId;
    private int size;
    private String name;

    /**
     * Null when the JSON has no MajorCountList, and an empty list when the array holds no objects;
     * entries that are not objects are skipped.
     */
    public ArrayList subCategories;

    private int scriptIndex;

    public CategorySummary(JSONObject json)
    {
        // optInt gives 0 for a missing or non-numeric value, so absent counts read as 0 instead of
        // failing.
        this.categoryId = json.optInt("CategoryID");
        this.scriptIndex = json.optInt("MajorCategoryScriptIndex");
        this.size = json.optInt("Size");
        this.name = json.optString("CateName");
        JSONArray subCategoryCounts = json.optJSONArray("MajorCountList");
        if (null != subCategoryCounts)
        {
            subCategories = new ArrayList();
            for (int i = 0; i < subCategoryCounts.length(); i++)
            {
                JSONObject subCategoryCount = subCategoryCounts.optJSONObject(i);
                if (null != subCategoryCount)
                {
                    // Each count is filled field by field, because MajorCategoryCount has only
                    // public fields and no constructor logic.
                    MajorCategoryCount majorCategoryCount = new MajorCategoryCount();
                    majorCategoryCount.size = subCategoryCount.optInt("Size");
                    majorCategoryCount.categoryId = subCategoryCount.optInt("CategoryID");
                    majorCategoryCount.scriptIndex = subCategoryCount.optInt("MajorCategoryScriptIndex");
                    majorCategoryCount.name = subCategoryCount.optString("MajorCategoryName");
                    subCategories.add(majorCategoryCount);
                }
            }
        }
    }

    public final int getCategoryId()
    {
        return this.categoryId;
    }

    public final int getSize()
    {
        return size;
    }

    public final String getName()
    {
        return name;
    }
}
