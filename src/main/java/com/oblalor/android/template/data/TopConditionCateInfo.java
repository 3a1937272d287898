/*
 * Wraps one category entry of a JSON condition, reading its name, text and value strings once in
 * the constructor; only the value can be replaced afterwards through its setter.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionCateInfo {
    private static final String KEY_CATE_TEXT = "text";
    private static final String KEY_CATE_VALUE = "value";
    private static final String KEY_CATE_NAME = "name";
    private String cateText;
    private String cateValue;
    private String cateName;

    public String getCateName() {
        return cateName;
    }

    public String getCateText() {
        return cateText;
    }

    public String getCateValue() {
        return cateValue;
    }

    public TopConditionCateInfo(JSONObject cate) {
        if (cate != null) {
            cateName = getString(cate, KEY_CATE_NAME);
            cateText = getString(cate, KEY_CATE_TEXT);
            cateValue = getString(cate, KEY_CATE_VALUE);
        }
    }

    private String getString(JSONObject top, String name) {
        // A missing key or an explicit JSON null becomes an empty string, and optString turns
        // other types into text; with a null input object all three fields stay null instead.
        return !top.isNull(name) ? top.optString(name) : "";
    }

    public void setCateValue(String cateValue) {
        this.cateValue = cateValue;
    }
}
