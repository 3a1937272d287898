/*
 * Wraps one type option of a JSON condition, reading its text and value strings once in the
 * constructor, with no setters.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionTypeInfo {
    private static final String KEY_TYPE_TEXT = "text";
    private static final String KEY_TYPE_VALUE = "value";
    private String typeText;
    private String typeValue;

    public String getTypeText() {
        return typeText;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public TopConditionTypeInfo(JSONObject type) {
        if (type != null) {
            typeText = getString(type, KEY_TYPE_TEXT);
            typeValue = getString(type, KEY_TYPE_VALUE);
        }
    }

    private String getString(JSONObject top, String name) {
        // Missing or JSON-null keys give an empty string; a null input object leaves both fields
        // null.
        return !top.isNull(name) ? top.optString(name) : "";
    }
}
