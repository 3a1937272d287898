/*
 * Holds one service choice: text, value and id as strings, each "" when missing or JSON null, plus
 * the nested "price" object kept as raw JSON.
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class ServiceOption
{
    private String id;
    private JSONObject pricePayload;
    private String text;
    private String value;

    public ServiceOption(final JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            this.text = readString(jsonObject, "text");
            this.value = readString(jsonObject, "value");
            this.id = readString(jsonObject, "id");
            // optJSONObject gives null when price is missing or not an object, so getPricePayload
            // can return null.
            this.pricePayload = jsonObject.optJSONObject("price");
        }
    }

    public final JSONObject getPricePayload() {
        return this.pricePayload;
    }

    private static String readString(final JSONObject jsonObject, final String s) {
        if (!jsonObject.isNull(s)) {
            return jsonObject.optString(s);
        }
        return "";
    }

    public final String getId() {
        return this.id;
    }

    public final String getText() {
        return this.text;
    }

    public final String getValue() {
        return this.value;
    }
}
