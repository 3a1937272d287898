/*
 * Holds a name, text and value read from one JSON object, each "" when its key is missing or JSON
 * null. A null object leaves all three null.
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class NameValueOption
{
    private String name;
    private String text;
    private String value;

    public NameValueOption(final JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            this.text = readString(jsonObject, "text");
            this.name = readString(jsonObject, "name");
            this.value = readString(jsonObject, "value");
        }
    }

    /**
     * isNull covers both an absent key and an explicit JSON null, so either returns "".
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
