/*
 * Reads one leaf of the position config from a JSON object: an int from "msi", a name from "n" and
 * a tag id from "tagid".
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.DLog;

import org.json.JSONObject;

/***解析职位配置第四层
 *
 */
public class GJResumePositionConfigFourth {
    private static final String KEY_MSI = "msi";
    private static final String KEY_NAME = "n";
    private static final String KEY_TAGID = "tagid";
    private int subSubCategoryMsi;
    private String subSubCategoryName;
    private String subSubCategoryTagid;

    public int getSubSubCategoryMsi() {
        return subSubCategoryMsi;
    }

    public String getSubSubCategoryName() {
        return subSubCategoryName;
    }

    public String getSubSubCategoryTagid() {
        return subSubCategoryTagid;
    }

    /**
     * The object must not be null; a missing or non-numeric "msi" gives 0, and a missing "n" or
     * "tagid" gives an empty string.
     */
    public GJResumePositionConfigFourth(JSONObject object) {
        DLog.i("xml_xml", "begin Fourth");
        subSubCategoryMsi = object.optInt(KEY_MSI);
        DLog.i("xml_xml", "subSubCategoryMsi = " + subSubCategoryMsi);
        subSubCategoryName = object.optString(KEY_NAME);
        DLog.i("xml_xml", "subSubCategoryName = " + subSubCategoryName);
        subSubCategoryTagid = object.optString(KEY_TAGID);
    }
}
