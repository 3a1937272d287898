/*
 * Turns one JSON object into a name and url pair, using "" for a missing or null key, while a null
 * object leaves both fields null.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class OrderContentPayInfo {
    private static final String KEY_PAYINFO_NAME = "name";

    private static final String KEY_PAYINFO_URL = "url";

    private String name;
    
    private String url;

    public OrderContentPayInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.name = getString(jsonObject, KEY_PAYINFO_NAME);
            this.url = getString(jsonObject, KEY_PAYINFO_URL);
        }
    }

    /**
     * Absent or JSON-null keys give ""; anything else gives optString's text form.
     */
    private String getString(JSONObject jsonObject, String key) {
        if (!jsonObject.isNull(key)) {
            return jsonObject.optString(key);
        } else {
            return "";
        }
    }

    
    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

}
