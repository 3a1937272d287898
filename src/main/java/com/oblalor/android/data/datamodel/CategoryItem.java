/*
 * Parses one category entry from JSON and fills extra fields according to its dataSource. A value
 * of 1 reads nested items recursively from dataParams.itemList, 2 reads filter and query
 * parameters and pulls base_tag out of the filterParams text, and 3 reads a web URL. The source
 * JSON is kept in raw, and position is set only through setPosition.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryItem
{
    private String id;
    private int position;
    private String title;
    private String shortTitle;
    private String imgUrl;
    private int dataSource;
    private Vector subItems;
    /**
     * The JSON object the item was parsed from, set by fromJson so that callers can read fields
     * not copied into this class.
     */
    public JSONObject raw;

    private int supportFilter;

    private int showType;
    private String baseTag;
    private String filterParams;
    private String queryParams;

    private String wapUrl;

    public final void setPosition(int p)
    {
        this.position = p;
    }

    public final int getPosition()
    {
        return this.position;
    }

    public final String getId()
    {
        return id;
    }

    public final String getBaseTag()
    {
        return baseTag;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getShortTitle()
    {
        return shortTitle;
    }

    public final String getImgUrl()
    {
        return imgUrl;
    }

    public final int getDataSource()
    {
        return dataSource;
    }

    public final String getWapUrl()
    {
        return this.wapUrl;
    }

    public final int getSupportFilter()
    {
        return this.supportFilter;
    }

    public final int getShowType()
    {
        return this.showType;
    }

    public final String getFilterParams()
    {
        return this.filterParams;
    }

    public final String getQueryParams()
    {
        return this.queryParams;
    }

    /**
     * Private, so items are created only through fromJson.
     */
    private CategoryItem(String id, String title, String shortTitle, String imgUrl, int dataSource)
    {
        this.id = id;
        this.title = title;
        this.shortTitle = shortTitle;
        this.imgUrl = imgUrl;
        this.dataSource = dataSource;
    }

    /**
     * Returns null for a null object; otherwise it returns an item whatever dataSource holds, and
     * values other than 1, 2 or 3 leave every extra field unset.
     */
    public static final CategoryItem fromJson(JSONObject object)
    {
        if (object != null)
        {
            String id = object.optString("id");
            String title = object.optString("title");
            String shortTitle = object.optString("shortTitle");
            String imgUrl = object.optString("imgUrl");
            int dataSource = object.optInt("dataSource");
            CategoryItem categoryItem = new CategoryItem(id, title, shortTitle, imgUrl, dataSource);

            categoryItem.raw = object;

            JSONObject dataParams = object.optJSONObject("dataParams");
            if (dataSource == 1)
            {
                // Assigned to the item only when dataParams has an itemList, so otherwise
                // getSubItems returns null rather than this empty vector.
                Vector subItems = new Vector(0);
                JSONArray array = dataParams.optJSONArray("itemList");
                if (array != null)
                {
                    for (int j = 0; j < array.length(); j++)
                    {
                        JSONObject temp = array.optJSONObject(j);
                        // The recursion lets sub-items carry their own dataSource, and nested
                        // items of their own.
                        CategoryItem item = fromJson(temp);
                        if (item != null)
                            subItems.add(item);
                    }
                    categoryItem.subItems = subItems;
                }
            }
            else if (dataSource == 2)
            {
                categoryItem.supportFilter = dataParams.optInt("supportFilter");
                categoryItem.showType = dataParams.optInt("showType");

                categoryItem.filterParams = dataParams.optString("filterParams");
                categoryItem.queryParams = dataParams.optString("queryParams");

                try
                {
                    // filterParams is JSON text embedded inside the JSON, so it is parsed a second
                    // time here; text that is not a JSON object lands in the catch and leaves
                    // baseTag null.
                    JSONObject tempObj = new JSONObject(categoryItem.filterParams);
                    JSONObject objFilter = tempObj.optJSONObject("SecondmarketFilter");
                    // Without a SecondmarketFilter object, the item is returned as it stands, with
                    // baseTag null.
                    if (objFilter == null)
                        return categoryItem;

                    // isNull is true for both a missing key and a JSON null, so in both cases
                    // baseTag stays null instead of holding the text that optString would give for
                    // a JSON null.
                    if (!objFilter.isNull("base_tag"))
                    {
                        categoryItem.baseTag = objFilter.optString("base_tag");
                    }
                }
                catch (JSONException e)
                {
                    // A parse failure is only printed; the item is still returned with the fields
                    // read so far.
                    e.printStackTrace();
                }

            }
            else if (dataSource == 3)
            {
                categoryItem.wapUrl = dataParams.optString("wapurl");
            }

            return categoryItem;
        }
        else
        {
            return null;
        }
    }

    public final Vector getSubItems()
    {
        return this.subItems;
    }


}
