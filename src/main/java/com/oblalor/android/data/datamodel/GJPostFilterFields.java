/*
 * Holds one post-filter field: its name from "n", its text from "t", and an optional list of
 * GJPostFilterFieldsRefer entries parsed from the "r" array; isContainRefer tells callers whether
 * that list holds anything.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GJPostFilterFields {
    private static final String KEY_N = "n";
    private static final String KEY_R = "r";
    private static final String KEY_T = "t";
    /**
     * Stays null until addFieldRefers runs, so getFieldRefers can return null; isContainRefer
     * treats null and empty alike.
     */
    private Vector<GJPostFilterFieldsRefer> mFieldRefers;
    private String mFieldName;
    private String mText;

    public GJPostFilterFields(String keyName, String keyValue) {
        this.mFieldName = keyName;
        this.mText = keyValue;
    }

    public GJPostFilterFields(JSONObject json) {
        if (json != null) {
            this.mFieldName = json.optString("n");
            this.mText = json.optString("t");
            JSONArray jsonArray = json.optJSONArray("r");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject yields null for a non-object element, and the refer
                    // constructor then leaves refText and refValue null, so such an element still
                    // adds an empty refer.
                    JSONObject data = jsonArray.optJSONObject(i);
                    GJPostFilterFieldsRefer refer = new GJPostFilterFieldsRefer(data);
                    if (refer != null) {
                        addFieldRefers(refer);
                    }
                }
            }
        }
    }

    public String getFieldName() {
        return this.mFieldName;
    }

    public String getText() {
        return this.mText;
    }

    private void addFieldRefers(GJPostFilterFieldsRefer value) {
        if (this.mFieldRefers == null) {
            this.mFieldRefers = new Vector<>();
        }
        this.mFieldRefers.addElement(value);
    }

    public Vector<GJPostFilterFieldsRefer> getFieldRefers() {
        return this.mFieldRefers;
    }

    public boolean isContainRefer() {
        if (this.mFieldRefers == null || this.mFieldRefers.isEmpty()) {
            return false;
        }
        return true;
    }
}
