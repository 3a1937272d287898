/*
 * Builds one category group from JSON. The id, title, icon and mode come from optional fields, and
 * each object in "itemList" becomes a CategoryItem through CategoryItem.fromJson, with null
 * results skipped.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类组，包含若干分类项。
 * 
 */
public final class CategoryGroup
{
    private String id;
    private String title;
    private String icon;
    private int mode;

    /**
     * Created lazily on the first non-null item, so it stays null when no item parses; callers of
     * getItems must handle null.
     */
    private Vector items;

    public final String getId()
    {
        return id;
    }


    public final String getTitle()
    {
        return title;
    }

    public final int getMode()
    {
        return mode;
    }

    public final String getIcon()
    {
        return icon;
    }

    public CategoryGroup(JSONObject jsonObject)
    {
        // A null object leaves every field at its default value.
        if (jsonObject != null)
        {
            id = jsonObject.optString("id");
            title = jsonObject.optString("title");
            icon = jsonObject.optString("icon");
            mode = jsonObject.optInt("mode");

            JSONArray array = jsonObject.optJSONArray("itemList");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.optJSONObject(i);
                CategoryItem item = CategoryItem.fromJson(object);
                if (item != null)
                {
                    if (items == null)
                        items = new Vector();
                    items.add(item);
                }
            }
        }
    }

    public final Vector getItems()
    {
        return this.items;
    }
}
