/*
 * Parses a service-store quotation reply into groups, each with a title, remarks and a list of
 * priced items. The reply counts as successful when its "Code" is 0, and parse builds
 * quotationGroups only then. Any exception discards the partial result.
 */
package com.oblalor.android.response;

import com.oblalor.android.lib.net.SimpleResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetServiceStoreQuotationResponse extends SimpleResponse {

    /**
     * One priced line, whose price holds the price text already joined with its unit.
     */
    public static class QuotationItem {
        public String itemName;
        public String price;
    }

    public static class QuotationGroup {
        public String groupTitle;
        public String remarks;
        public ArrayList<QuotationItem> items;
    }

    public ArrayList<QuotationGroup> quotationGroups;

    @Override
    public void parse() {
        if (isHttpSuccess()) {
            String plainStr = getPlainText();

            try {
                JSONObject jsonObject = new JSONObject(plainStr);
                // A missing "Code" also reads as 0 and so counts as success.
                mApiSuccess = jsonObject.optInt("Code", 0) == 0;

                if (mApiSuccess) {
                    quotationGroups = new ArrayList<QuotationGroup>();

                    // Without a groups array the result is an empty list, and the call is still a
                    // success.
                    JSONArray jsonArray = optJavascriptProperty(jsonObject, "data.groups", (JSONArray) null);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject group = jsonArray.getJSONObject(i);
                            QuotationGroup g = new QuotationGroup();
                            g.groupTitle = group.optString("groupTitle");
                            g.remarks = group.optString("remarks");
                            JSONArray items = group.optJSONArray("items");
                            // A group with no "items" array keeps items null, not an empty list,
                            // so callers must check it.
                            if (items != null) {
                                g.items = new ArrayList<QuotationItem>();
                                for (int j = 0; j < items.length(); j++) {
                                    JSONObject it = items.getJSONObject(j);
                                    QuotationItem item = new QuotationItem();
                                    // getString throws when "itemTitle" is absent, which fails the
                                    // whole parse rather than skipping the item.
                                    item.itemName = it.getString("itemTitle");
                                    // Joins the two strings directly: price "80" and unit "/h"
                                    // give "80/h". A missing part contributes an empty string.
                                    item.price = it.optString("price") + it.optString("itemUnit");
                                    g.items.add(item);
                                }
                            }
                            quotationGroups.add(g);
                        }
                    }
                }
            } catch (Exception e) {
                // Clearing the list stops callers from reading groups added before the failure.
                quotationGroups = null;
                mApiSuccess = false;
            }
        }
    }

    private boolean mApiSuccess;

    @Override
    public boolean isSuccess() {
        return isHttpSuccess() && mApiSuccess;
    }
}
