/*
 * One category section with id, title and mode. Its itemList entries are built through
 * GJCategorySectionItem.createGJCategorySectionItem, and elements for which the factory returns
 * null are skipped. The setters let callers override the parsed values.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GJCategorySection {
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MODE = "mode";
    private static final String KEY_ITEMLIST = "itemList";
    private static final String KEY_EXT = "ext";

    private String id = null;
    private String title = null;
    private int mode;
    /**
     * Created lazily by addSectionItems, so getItems returns null when itemList is missing, empty
     * or holds no objects.
     */
    private Vector<GJCategorySectionItem> items = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A null object leaves id and title null and mode 0. Missing keys give empty strings and 0.
     */
    public GJCategorySection(JSONObject obj) {
        if (obj != null) {
            this.id = obj.optString(KEY_ID);
            this.title = obj.optString(KEY_TITLE);
            this.mode = obj.optInt(KEY_MODE);

            JSONArray arr = obj.optJSONArray(KEY_ITEMLIST);
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject jsonObj = arr.optJSONObject(i);
                GJCategorySectionItem item = GJCategorySectionItem.createGJCategorySectionItem(jsonObj);
                if (item != null) {
                    addSectionItems(item);
                }
            }
        }
    }

    private void addSectionItems(GJCategorySectionItem item) {
        if (items == null) {
            items = new Vector<GJCategorySectionItem>();
        }
        items.add(item);
    }

    public Vector<GJCategorySectionItem> getItems() {
        return items;
    }
}
