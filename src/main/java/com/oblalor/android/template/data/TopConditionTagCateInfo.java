/*
 * Wraps one tag-style category entry of a JSON condition: the constructor reads text, value and ID
 * as strings and keeps the nested "price" object unparsed, for callers to read through
 * getPriceJson.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionTagCateInfo {
    private static final String KEY_CATE_ID = "id";
    private static final String KEY_CATE_TEXT = "text";
    private static final String KEY_CATE_VALUE = "value";
    private static final String KEY_CATE_PRICE = "price";
    private String cateText;
    private String cateValue;
    private JSONObject priceJson;
    private String cateID;

    public String getCateID() {
        return cateID;
    }

    public String getCateText() {
        return cateText;
    }

    public String getCateValue() {
        return cateValue;
    }

    public TopConditionTagCateInfo(JSONObject cate) {
        if (cate != null) {
            cateText = getString(cate, KEY_CATE_TEXT);
            cateValue = getString(cate, KEY_CATE_VALUE);
            cateID = getString(cate, KEY_CATE_ID);
            // optJSONObject returns null when the key is missing or its value is not an object, so
            // priceJson may be null even for a non-null input.
            JSONObject priceObj = cate.optJSONObject(KEY_CATE_PRICE);
            setPriceList(priceObj);
        }
    }

    private void setPriceList(JSONObject obj) {
        priceJson = obj;
    }

    public JSONObject getPriceJson() {
        return priceJson;
    }

    private String getString(JSONObject top, String name) {
        // Missing or JSON-null keys give an empty string; a null input object leaves every field
        // null.
        return !top.isNull(name) ? top.optString(name) : "";
    }

    public void setCateValue(String cateValue) {
        this.cateValue = cateValue;
    }
}
