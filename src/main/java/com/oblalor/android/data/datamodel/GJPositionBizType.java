/*
 * Builds a named group of GJPosition entries, either by hand through the name constructor plus
 * addValue, or from a JSON object whose "n" string becomes the name and whose "ps" array supplies
 * one GJPosition per object element.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GJPositionBizType {
    private static final String KEY_N = "n";
    private static final String KEY_PS = "ps";
    private String mName;
    /**
     * Created lazily on the first addValue, so getVTPosition returns null for a group that never
     * received an entry.
     */
    private Vector<GJPosition> mVtPosition;

    public void setName(String name) {
        this.mName = name;
    }

    public void addValue(GJPosition value) {
        if (this.mVtPosition == null) {
            this.mVtPosition = new Vector<>();
        }
        this.mVtPosition.addElement(value);
    }

    public String getName() {
        return this.mName;
    }

    public Vector getVTPosition() {
        return this.mVtPosition;
    }

    public GJPositionBizType(String name) {
        this.mName = name;
    }

    public GJPositionBizType(JSONObject json) {
        if (json != null) {
            String name = json.optString("n");
            // An absent or empty "n" stops parsing entirely: the name stays null and "ps" is not
            // read, even when it is present.
            if (!TextUtils.isEmpty(name)) {
                setName(name);
                JSONArray array = json.optJSONArray(KEY_PS);
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = array.optJSONObject(i);
                        if (optJSONObject != null) {
                            GJPosition position = new GJPosition(optJSONObject);
                            if (position != null) {
                                addValue(position);
                            }
                        }
                    }
                }
            }
        }
    }
}
