/*
 * One entry of the category tree, parsed by createGJCategorySectionItem. Id, title, short title,
 * image URL and dataSource are common to all entries. The dataParams object is read differently by
 * dataSource: 1 builds child entries by recursion, 2 stores post-list filter and query settings
 * and pulls base_tag out of filterParams, and 3 stores a wap URL. Any other dataSource keeps only
 * the common fields. mParentMode is not set by the parser; callers set it through setParentMode.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GJCategorySectionItem {
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SHORT_TITLE = "shortTitle";
    private static final String KEY_IMGURL = "imgUrl";
    private static final String KEY_DATASOURCE = "dataSource";
    private static final String KEY_DATAPARAMS = "dataParams";
    private static final String KEY_ITEMLIST = "itemList";

    private static final String KEY_SUPPORTFILTER = "supportFilter";
    private static final String KEY_SHOWTYPE = "showType";
    private static final String KEY_FILTERPARAMS = "filterParams";
    private static final String KEY_QUERYPARAMS = "queryParams";
    private static final String KEY_BASE_TAG = "base_tag";
    private static final String KEY_WAPURL = "wapurl";

    private String id = null;
    private String title = null;
    private String shortTitle = null;
    private String imgUrl = null;
    private int dataSource;
    private int supportFilter;
    private int showType;
    private String filterParams = null;
    private String queryParams = null;
    private String base_tag = null;
    private String wapUrl = null;

    private Vector<GJCategorySectionItem> items = null;
    private int mParentMode;
    /**
     * Children from a dataSource 1 entry. It stays null for other sources or when itemList is
     * absent, and getItems returns it.
     */
    private Vector subCategroyVector;

    public void setParentMode(int mMode) {
        mParentMode = mMode;
    }

    public int getmParentMode() {
        return mParentMode;
    }

    public String getBase_tag() {
        return base_tag;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getDataSource() {
        return dataSource;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public int getSupportFilter() {
        return supportFilter;
    }

    public int getShowType() {
        return showType;
    }

    public String getFilterParams() {
        return filterParams;
    }

    public String getQueryParams() {
        return queryParams;
    }

    public void setSupportFilter(int supportFilter) {
        this.supportFilter = supportFilter;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setFilterParams(String filterParams) {
        this.filterParams = filterParams;
    }

    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    public void setBase_tag(String base_tag) {
        this.base_tag = base_tag;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public GJCategorySectionItem(String id, String title, String shortTitle, String imgUrl, int dataSource) {
        this.id = id;
        this.title = title;
        this.shortTitle = shortTitle;
        this.imgUrl = imgUrl;
        this.dataSource = dataSource;
    }

    public static final GJCategorySectionItem createGJCategorySectionItem(JSONObject obj) {
        // The result is null only when obj is null. Missing keys give empty strings or 0.
        GJCategorySectionItem item = null;

        if (obj != null) {
            String id = obj.optString(KEY_ID);
            String title = obj.optString(KEY_TITLE);
            String shortTitle = obj.optString(KEY_SHORT_TITLE);
            String imgUrl = obj.optString(KEY_IMGURL);
            int dataSource = obj.optInt(KEY_DATASOURCE);

            item = new GJCategorySectionItem(id, title, shortTitle, imgUrl, dataSource);
            item.rawDataForDebug = obj;
            JSONObject jsonObj = obj.optJSONObject(KEY_DATAPARAMS);
            // A missing dataParams becomes an empty object, so each branch reads default values
            // instead of checking for null.
            if (jsonObj == null) {
                jsonObj = new JSONObject();
            }

            if (dataSource == 1) { // sub-category list
                Vector<GJCategorySectionItem> subCategroyItems = new Vector<GJCategorySectionItem>(0);
                // The vector is stored only when itemList exists. An empty itemList stores an
                // empty vector, while a missing one leaves it null.
                JSONArray arr = jsonObj.optJSONArray(KEY_ITEMLIST);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonSub = arr.optJSONObject(i);
                        // Recursion lets children have their own dataSource 1 children, building a
                        // tree of any depth. Non-object elements come back null and are dropped.
                        GJCategorySectionItem cat = createGJCategorySectionItem(jsonSub);
                        if (cat != null) {
                            subCategroyItems.add(cat);
                        }
                    }
                    item.setSubCatagroyVector(subCategroyItems);
                }
            } else if (dataSource == 2) { // post list with filter and query params
                int supportFilter = jsonObj.optInt(KEY_SUPPORTFILTER);
                item.setSupportFilter(supportFilter);
                int showType = jsonObj.optInt(KEY_SHOWTYPE);
                item.setShowType(showType);
                String filterParams = jsonObj.optString(KEY_FILTERPARAMS);
                item.setFilterParams(filterParams);
                String queryParams = jsonObj.optString(KEY_QUERYPARAMS);
                item.setQueryParams(queryParams);
                try {
                    // If filterParams is {"SecondmarketFilter":{"base_tag":"x"}}, base_tag becomes
                    // x. An absent or JSON-null base_tag leaves it null, and text that does not
                    // parse as an object is caught here with base_tag unchanged.
                    JSONObject queryObj = new JSONObject(filterParams);
                    if (null != queryObj) {
                        JSONObject secondmarketFilter = queryObj.optJSONObject("SecondmarketFilter");

                        if ((null != secondmarketFilter) && (!(secondmarketFilter.isNull(KEY_BASE_TAG)))) {
                            String base_tag = secondmarketFilter.optString(KEY_BASE_TAG);
                            item.setBase_tag(base_tag);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (dataSource == 3) {
                // Missing wapurl gives an empty string, not null.
                String wapUrl = jsonObj.optString(KEY_WAPURL);
                item.setWapUrl(wapUrl);
            }

        }

        return item;
    }

    public void setSubCatagroyVector(Vector vector) {
        this.subCategroyVector = vector;
    }

    /**
     * Returns subCategroyVector, the children filled in the dataSource 1 branch.
     */
    public Vector<GJCategorySectionItem> getItems() {
        return subCategroyVector;
    }

    // added for debug
    @Deprecated
    public JSONObject rawDataForDebug;
}
