/*
 * Parses the top-level category JSON into a version string and sections built from the info array,
 * each section parsed by GJCategorySection. A null object leaves both fields null.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GJCategoryObj {
    private static final String KEY_INFO = "info";
    private static final String KEY_VERSION = "version";

    /**
     * Stays null until the first section is added, so getSections returns null, not empty, when
     * info is missing or empty.
     */
    private Vector<GJCategorySection> sections;
    private String version;

    public String getVersion() {
        return version;
    }

    public GJCategoryObj(JSONObject obj) {
        if (obj != null) {
            version = obj.optString(KEY_VERSION);

            JSONArray arr = obj.optJSONArray(KEY_INFO);
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject jsonObj = arr.optJSONObject(i);
                GJCategorySection section = new GJCategorySection(jsonObj);
                if (section != null) {
                    addSectionItem(section);
                }
            }
        }
    }

    private void addSectionItem(GJCategorySection section) {
        if (sections == null) {
            sections = new Vector<GJCategorySection>();
        }
        sections.add(section);
    }

    public Vector<GJCategorySection> getSections() {
        return sections;
    }

}
