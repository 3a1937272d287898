/*
 * Wraps one day option of a JSON condition, reading its text and value strings once in the
 * constructor, with no setters afterwards.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionDayInfo {
    private static final String KEY_DAY_TEXT = "text";
    private static final String KEY_DAY_VALUE = "value";
    private String dayText;
    private String dayValue;

    public String getDayText() {
        return dayText;
    }

    public String getDayValue() {
        return dayValue;
    }

    public TopConditionDayInfo(JSONObject day) {
        if (day != null) {
            dayText = getString(day, KEY_DAY_TEXT);
            dayValue = getString(day, KEY_DAY_VALUE);
        }
    }

    private String getString(JSONObject top, String name) {
        // Missing or JSON-null keys give an empty string; a null input object leaves both fields
        // null.
        return !top.isNull(name) ? top.optString(name) : "";
    }
}
