package com.oblalor.android.data.datamode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One group of a GroupConfig: a district ("dsi" index, "dn" name) with its streets ("ss": [{"ssi","sn"}]), as GetLastGeography sends them.
 */
public final class GroupItem {
    public final int id;
    public final String name;
    public final int[] itemIds;
    public final String[] itemNames;

    GroupItem(JSONObject group) {
        id = group.optInt("dsi");
        name = group.optString("dn");
        JSONArray items = group.optJSONArray("ss");
        int n = items == null ? 0 : items.length();
        itemIds = new int[n];
        itemNames = new String[n];
        for (int i = 0; i < n; i++) {
            JSONObject o = items.optJSONObject(i);
            itemIds[i] = o == null ? 0 : o.optInt("ssi");
            itemNames[i] = o == null ? "" : o.optString("sn");
        }
    }
}
