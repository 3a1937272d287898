/*
 * Parses a reply with Code 0 into PriceGroup objects from data.groups. Each group carries its
 * title, its remarks and a PriceItem list, and each item's price string joins the price and unit
 * fields.
 */
package com.oblalor.android.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResponse;

public class PriceGroupResult extends ApiResponse {

    private boolean valid;

    public ArrayList groups;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject jObj = new JSONObject(response);
                // Code defaults to 0 when absent, so a JSON body without Code is still treated as
                // valid.
                valid = jObj.optInt("Code", 0) == 0;
                if (valid) {
                    groups = new ArrayList();
                    JSONArray jaGroups = getValue(jObj, "data.groups", JSONArray.class, null);
                    // A reply with no groups array leaves groups empty, yet the result stays
                    // valid.
                    if (jaGroups != null) {
                        for (int i = 0; i < jaGroups.length(); i += 1) {
                            JSONObject subJobj = jaGroups.getJSONObject(i);
                            PriceGroup group = new PriceGroup();
                            group.title = subJobj.optString("groupTitle");
                            group.remarks = subJobj.optString("remarks");
                            JSONArray items = subJobj.optJSONArray("items");
                            // Without an items array, group.items stays null rather than empty, so
                            // readers must check for null.
                            if (items != null) {
                                group.items = new ArrayList();
                                for (int j = 0; j < items.length(); j += 1) {
                                    JSONObject itemObj = items.getJSONObject(j);
                                    PriceItem item = new PriceItem();
                                    // itemTitle is required: getString throws if it is missing,
                                    // and the catch then drops every group and marks the result
                                    // invalid.
                                    item.title = itemObj.getString("itemTitle");
                                    // A missing price or unit reads as an empty string. For
                                    // example, price 50 and unit 元/月 give 50元/月.
                                    item.price = itemObj.optString("price") + itemObj.optString("itemUnit");
                                    group.items.add(item);
                                }
                            }
                            groups.add(group);
                        }
                    }
                }
            } catch (Exception e) {
                groups = null;
                valid = false;
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && valid;
    }

}
