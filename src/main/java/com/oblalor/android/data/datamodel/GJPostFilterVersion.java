/*
 * Parses a filter-version JSON string into a category id, an index from "msi", a version id from
 * "v" and a list of GJPostFilterFields taken from the "fs" array; the other constructors build an
 * empty or hand-filled instance, with fields appended through addPostFields.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GJPostFilterVersion {
    private static final String KEY_CID = "cid";
    private static final String KEY_FS = "fs";
    private static final String KEY_MSI = "msi";
    private static final String KEY_V = "v";
    /**
     * Null until the first addPostFields, so getFilterFields returns null when "fs" is missing or
     * empty.
     */
    private Vector<GJPostFilterFields> mFilterFileds;
    private int mCategoryID;
    private int mMajorCategoryScriptIndex;
    public String versionId;

    public GJPostFilterVersion() {
    }

    public GJPostFilterVersion(String versionID, int categoryId, int mMajorCategoryScriptIndex) {
        this.versionId = versionID;
        this.mCategoryID = categoryId;
        this.mMajorCategoryScriptIndex = mMajorCategoryScriptIndex;
    }

    public int getmCategoryID() {
        return this.mCategoryID;
    }

    public int getmMajorCategoryScriptIndex() {
        return this.mMajorCategoryScriptIndex;
    }

    public void addPostFields(GJPostFilterFields value) {
        if (mFilterFileds == null) {
            mFilterFileds = new Vector<GJPostFilterFields>();
        }

        mFilterFileds.addElement(value);
    }

    public Vector<GJPostFilterFields> getFilterFields() {
        return this.mFilterFileds;
    }

    public GJPostFilterVersion(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // A malformed string throws here, and the catch leaves every field at its default:
                // ids 0, versionId null, no filter fields.
                JSONObject json = new JSONObject(data);
                if (json != null) {
                    this.mCategoryID = json.optInt("cid");
                    this.mMajorCategoryScriptIndex = json.optInt(KEY_MSI);
                    // getString and getJSONArray throw when their key is absent, unlike optInt
                    // above; a missing "v" keeps cid and msi but no version or fields, and a
                    // missing "fs" keeps the version but no fields.
                    this.versionId = json.getString(KEY_V);
                    JSONArray jsonArray = json.getJSONArray(KEY_FS);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsData = jsonArray.optJSONObject(i);
                            GJPostFilterFields fields = new GJPostFilterFields(jsData);
                            if (fields != null) {
                                addPostFields(fields);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
