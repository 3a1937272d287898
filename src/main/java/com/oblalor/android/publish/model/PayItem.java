/*
 * Holds a payment entry's name and url, each read as "" when its key is missing or JSON null. A
 * null object leaves both null.
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class PayItem
{
    private String name;
    private String url;

    public PayItem(final JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            this.name = readString(jsonObject, "name");
            this.url = readString(jsonObject, "url");
        }
    }

    /**
     * isNull covers absent keys and JSON null alike.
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

    public final String getUrl() {
        return this.url;
    }
}
