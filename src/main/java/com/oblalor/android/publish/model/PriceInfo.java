/*
 * Holds price strings for one option, with a missing or JSON-null key read as "0.0". price is
 * "0.0" even when the object is null, while cost, save and discount then stay null. Only price is
 * exposed.
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class PriceInfo
{
    private String cost;
    private String discount;
    private String price;
    private String save;

    public PriceInfo(final JSONObject jsonObject) {
        super();
        this.price = "0.0";
        if (jsonObject != null) {
            try {
                this.cost = readStringOrZero(jsonObject, "cost");
                this.price = readStringOrZero(jsonObject, "price");
                this.save = readStringOrZero(jsonObject, "save");
                this.discount = readStringOrZero(jsonObject, "discount");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Values come back as strings, so a numeric 12.5 is returned as "12.5".
     */
    private static String readStringOrZero(final JSONObject jsonObject, final String s) {
        if (!jsonObject.isNull(s)) {
            return jsonObject.optString(s);
        }
        return "0.0";
    }

    public final String getPrice() {
        return this.price;
    }
}
