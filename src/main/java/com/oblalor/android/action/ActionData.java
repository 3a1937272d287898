package com.oblalor.android.action;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The operation items of one page, parsed from the CommonOperateList reply {"data":[item...]}.
 */
public class ActionData {
    public ArrayList<ActionItem> items = new ArrayList<ActionItem>();

    /** Null for an empty or unreadable reply. */
    public static ActionData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONObject(json).optJSONArray("data");
            ActionData result = new ActionData();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    result.items.add(new ActionItem(item));
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
