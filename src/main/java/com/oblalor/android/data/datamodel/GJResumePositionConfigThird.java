/*
 * Parses the middle level of the position config: an int from "msi", a name from "n", and one
 * GJResumePositionConfigFourth per object in the "subClass" array, kept in a Vector that
 * getSubCategoryVector exposes.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.DLog;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/***解析职位配置第三层
 *
 */
public class GJResumePositionConfigThird {
    private static final String KEY_MSI = "msi";
    private static final String KEY_NAME = "n";
    private static final String KEY_SUBCLASS = "subClass";

    /**
     * Created at construction, so the getter returns an empty Vector, never null, when "subClass"
     * is absent or empty.
     */
    private Vector<GJResumePositionConfigFourth> subCategoryVector = new Vector<>();
    private int subCategoryMsi;
    private String subCategoryName;

    public int getSubCategoryMsi() {
        return subCategoryMsi;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public Vector<GJResumePositionConfigFourth> getSubCategoryVector() {
        return subCategoryVector;
    }

    /**
     * The object must not be null; a missing "msi" becomes 0 and a missing "n" becomes an empty
     * string.
     */
    public GJResumePositionConfigThird(JSONObject object) {
        DLog.i("xml_xml", "begin Third");
        subCategoryMsi = object.optInt(KEY_MSI);
        DLog.i("xml_xml", "subCategoryMsi = " + subCategoryMsi);
        subCategoryName = object.optString(KEY_NAME);
        DLog.i("xml_xml", "subCategoryName = " + subCategoryName);

        JSONArray subJsonArry = object.optJSONArray(KEY_SUBCLASS);
        if (subJsonArry != null && subJsonArry.length() > 0) {
            int length = subJsonArry.length();
            for (int i = 0; i < length; i++) {
                // Elements that are not objects are skipped, so the child count can be smaller
                // than the array length.
                JSONObject subObject = subJsonArry.optJSONObject(i);
                if (subObject != null) {
                    GJResumePositionConfigFourth configFourth = new GJResumePositionConfigFourth(subObject);
                    DLog.i("xml_xml", "01");
                    if (configFourth != null) {
                        DLog.i("xml_xml", "02");
                        subCategoryVector.add(configFourth);
                    }
                }
            }
        }

        if (subCategoryVector != null) {
            DLog.i("xml_xml", "subCategoryVector.size() = " + subCategoryVector.size());
        }
    }
}
