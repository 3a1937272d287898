/*
 * Holds a name, text and value read from one JSON object. A missing or null key reads as "", while
 * a null object leaves all three fields null.
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class FieldOption
{
    private String name;
    private String text;
    private String value;

    public FieldOption(final JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            this.name = readString(jsonObject, "name");
            this.text = readString(jsonObject, "text");
            this.value = readString(jsonObject, "value");
        }
    }

    /**
     * isNull is true for absent keys and JSON null alike, so both give "".
     */
    private static String readString(final JSONObject jsonObject, final String s) {
        if (!jsonObject.isNull(s)) {
            return jsonObject.optString(s);
        }
        return "";
    }

    public final String getName() {
        return this.name;
    }

    public final String getText() {
        return this.text;
    }

    public final String getValue() {
        return this.value;
    }
}
