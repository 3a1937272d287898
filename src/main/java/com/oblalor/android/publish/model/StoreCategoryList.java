package com.oblalor.android.publish.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Store categories of the convenience-service form, read from a JSON array of {id, name}.
 */
public final class StoreCategoryList {
    private final Vector<IdNamePair> categories = new Vector<IdNamePair>();

    public StoreCategoryList(final String json) throws JSONException {
        final JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            categories.add(new IdNamePair(array.optJSONObject(i)));
        }
    }

    public Vector<IdNamePair> getCategories() {
        return categories;
    }
}
