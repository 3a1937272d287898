/*
 * Holds one text/value pair read from the case-sensitive keys "Text" and "Value"; a missing key
 * gives an empty string, and a null object leaves both fields null.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

public class GJPostFilterFieldsRefer {
    private static final String KEY_TEXT = "Text";
    private static final String KEY_VALUE = "Value";
    public String refText;
    public String refValue;

    public GJPostFilterFieldsRefer(JSONObject json) {
        if (json != null) {
            this.refText = json.optString(KEY_TEXT);
            this.refValue = json.optString(KEY_VALUE);
        }
    }
}
