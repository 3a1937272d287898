package com.oblalor.android.data.datamode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One group of a GroupConfig: a district ("i" id, "n" name) with its areas ("a": [{"i","n"}]).
 */
public final class GroupItem {
    public final int id;
    public final String name;
    public final int[] itemIds;
    public final String[] itemNames;

    GroupItem(JSONObject group) {
        id = group.optInt("i");
        name = group.optString("n");
        JSONArray items = group.optJSONArray("a");
        int n = items == null ? 0 : items.length();
        itemIds = new int[n];
        itemNames = new String[n];
        for (int i = 0; i < n; i++) {
            JSONObject o = items.optJSONObject(i);
            itemIds[i] = o == null ? 0 : o.optInt("i");
            itemNames[i] = o == null ? "" : o.optString("n");
        }
    }
}
