/*
 * Holds a text/value pair read from a JSON object, with missing or null keys read as "". A null
 * object leaves both fields null.
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class TextValueOption
{
    private String text;
    private String value;

    public final String getText() {
        return this.text;
    }

    public final String getValue() {
        return this.value;
    }

    public TextValueOption(final JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            this.text = readString(jsonObject, "text");
            this.value = readString(jsonObject, "value");
        }
    }

    /**
     * isNull covers both an absent key and an explicit JSON null.
     */
    private static String readString(final JSONObject jsonObject, final String s) {
        if (!jsonObject.isNull(s)) {
            return jsonObject.optString(s);
        }
        return "";
    }
}
