/*
 * Holds an id and name read as strings from a JSON object. Missing keys come back from optString
 * as "", and without the object both fields stay null.
 */
package com.oblalor.android.publish.model;

import org.json.JSONObject;

public final class IdNamePair
{
    private String id;
    private String name;

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public IdNamePair(final JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            this.id = jsonObject.optString("id");
            this.name = jsonObject.optString("name");
        }
    }
}
