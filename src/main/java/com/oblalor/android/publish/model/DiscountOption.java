/*
 * Parses one discount choice. value comes from the top-level object, while id, day and discount
 * come from a nested "text" object. Strings that are missing or JSON null read as "".
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class DiscountOption
{
    private float discount;
    private String day;
    private String id;
    private String value;

    public final String getDay() {
        return this.day;
    }

    public final String getValue() {
        return this.value;
    }

    public final float getDiscount() {
        return this.discount;
    }

    public final String getId() {
        return this.id;
    }

    public DiscountOption(final JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            this.value = readString(jsonObject, "value");
            JSONObject optJSONObject;
            // A missing, null or non-object "text" leaves id and day null and discount at 0.
            if (!jsonObject.isNull("text")) {
                optJSONObject = jsonObject.optJSONObject("text");
            }
            else {
                optJSONObject = null;
            }
            if (optJSONObject != null) {
                this.id = readString(optJSONObject, "id");
                this.day = readString(optJSONObject, "day");
                try {
                    // An absent discount reads as "", which parseFloat rejects. The catch then
                    // keeps discount at 0.
                    this.discount = Float.parseFloat(readString(optJSONObject, "discount"));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private static String readString(final JSONObject jsonObject, final String s) {
        if (!jsonObject.isNull(s)) {
            return jsonObject.optString(s);
        }
        return "";
    }
}
