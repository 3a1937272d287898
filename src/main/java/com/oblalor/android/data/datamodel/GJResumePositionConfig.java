/*
 * Parses a resume position config: a version from "v" and, for each object in the "bts" array, a
 * GJPositionBizType appended to an internal Vector.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GJResumePositionConfig {
    private static final String KEY_BTS = "bts";
    private static final String KEY_V = "v";
    /**
     * Null until the first addValue, so getVTPositionBizType returns null when nothing was parsed
     * or added.
     */
    private Vector<GJPositionBizType> mVtPositionBizType;
    public String versionId;

    public void addValue(GJPositionBizType value) {
        if (this.mVtPositionBizType == null) {
            this.mVtPositionBizType = new Vector<>();
        }
        this.mVtPositionBizType.addElement(value);
    }

    public Vector getVTPositionBizType() {
        return this.mVtPositionBizType;
    }

    public GJResumePositionConfig() {
    }

    public GJResumePositionConfig(JSONObject json) {
        if (json != null) {
            String version = json.optString(KEY_V);
            // An absent or empty "v" skips the whole object: versionId stays null and no business
            // types are read.
            if (!TextUtils.isEmpty(version)) {
                this.versionId = version;
                JSONArray array = json.optJSONArray(KEY_BTS);
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        // Elements that are not JSON objects are skipped rather than parsed.
                        JSONObject optJSONObject = array.optJSONObject(i);
                        if (optJSONObject != null) {
                            GJPositionBizType bizType = new GJPositionBizType(optJSONObject);
                            if (bizType != null) {
                                addValue(bizType);
                            }
                        }
                    }
                }
            }
        }
    }
}
