/*
 * Wraps one tag-style day entry whose "text" key holds a nested object: the value comes from the
 * outer object, while the ID, day label and numeric discount come from the nested one.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionTagDayInfo {
    private static final String KEY_DAY_TEXT = "text";
    private static final String KEY_DAY_VALUE = "value";
    private static final String KEY_DAY_DAY = "day";
    private static final String KEY_DAY_DISCOUNT = "discount";
    private static final String KEY_DAY_ID = "id";
    private String dayText;
    private String dayValue;
    private String dayId;


    public float getDayDiscount() {
        return dayDiscount;
    }

    public String getDayId() {
        return dayId;
    }

    private float dayDiscount;

    public String getDayText() {
        return dayText;
    }

    public String getDayValue() {
        return dayValue;
    }

    public TopConditionTagDayInfo(JSONObject day) {
        if (day != null) {
            dayValue = getString(day, KEY_DAY_VALUE);
            // If "text" is missing, null or not an object, dayId, dayText and dayDiscount keep
            // their defaults of null, null and 0.
            JSONObject dayObj = getJsonObject(day, KEY_DAY_TEXT);
            if (dayObj != null) {
                dayId = getString(dayObj, KEY_DAY_ID);
                dayText = getString(dayObj, KEY_DAY_DAY);
                try {
                    // A missing discount becomes "" and, like any non-numeric string, makes
                    // parseFloat throw; the exception is caught and dayDiscount stays 0. Example:
                    // "0.8" gives 0.8f.
                    dayDiscount = Float.parseFloat(getString(dayObj, KEY_DAY_DISCOUNT));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getString(JSONObject top, String name) {
        return !top.isNull(name) ? top.optString(name) : "";
    }

    private JSONObject getJsonObject(JSONObject top, String name) {
        return !top.isNull(name) ? top.optJSONObject(name) : null;
    }
}
