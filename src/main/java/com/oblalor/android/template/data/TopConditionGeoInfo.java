/*
 * Wraps one geographic option of a JSON condition, reading its text, name and value strings in the
 * constructor; only the value has a setter, so callers can override it after parsing.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionGeoInfo {
    private static final String KEY_GEO_TEXT = "text";
    private static final String KEY_GEO_NAME = "name";
    private static final String KEY_GEO_VALUE = "value";
    private String geoText;
    private String geoName;
    private String geoValue;

    public TopConditionGeoInfo(JSONObject geo) {
        if (geo != null) {
            geoText = getString(geo, KEY_GEO_TEXT);
            geoName = getString(geo, KEY_GEO_NAME);
            geoValue = getString(geo, KEY_GEO_VALUE);
        }
    }

    private String getString(JSONObject top, String name) {
        // Missing or JSON-null keys become empty strings, and optString turns non-string values
        // into text; a null input object leaves all three fields null.
        return !top.isNull(name) ? top.optString(name) : "";
    }

    public String getGeoName() {
        return geoName;
    }

    public String getGeoText() {
        return geoText;
    }

    public String getGeoValue() {
        return geoValue;
    }

    public void setGeoValue(String geoValue) {
        this.geoValue = geoValue;
    }
}
