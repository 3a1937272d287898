/*
 * Parses one top-level category of the position config, reading its id from "cid", its name from
 * "n" and its version from "v", then building a GJResumePositionConfigThird for each object in its
 * "class" array.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import com.oblalor.android.lib.util.DLog;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/***解析职位配置第二层
 *
 */
public class GJResumePositionConfigSecond {
    private static final String KEY_CLASS = "class";
    private static final String KEY_ID = "cid";
    private static final String KEY_NAME = "n";
    private static final String KEY_V = "v";

    /**
     * Created at construction, so getCategoryVector never returns null; it is simply empty when no
     * children were parsed.
     */
    private Vector<GJResumePositionConfigThird> categoryVector = new Vector<>();
    private String categoryId;
    private String categoryName;
    private String version;

    public String getCategoryId() {
        return categoryId;
    }

    public String geteVersion() {
        return version;
    }

    /**
     * The object must not be null, since its fields are read without a check; absent keys give
     * empty strings.
     */
    public GJResumePositionConfigSecond(JSONObject object) {
        DLog.i("xml_xml", "begin Second");
        //获取数据
        //category
        categoryId = object.optString(KEY_ID);
        DLog.i("xml_xml", "categoryId = " + categoryId);
        categoryName = object.optString(KEY_NAME);
        DLog.i("xml_xml", "categoryName = " + categoryName);

        // The version is kept even when the category id is empty, although the children are then
        // skipped.
        version = object.optString(KEY_V);
        //subcategory
        if (!TextUtils.isEmpty(categoryId)) {
            JSONArray jsonArray = object.optJSONArray(KEY_CLASS);
            if (jsonArray != null && jsonArray.length() > 0) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // Non-object elements of "class" are skipped.
                    JSONObject object1 = jsonArray.optJSONObject(i);
                    if (object1 != null) {
                        GJResumePositionConfigThird categroy = new GJResumePositionConfigThird(object1);
                        if (categroy != null) {
                            categoryVector.add(categroy);
                        }
                    }
                }
            }
            if (categoryVector != null) {
                DLog.i("xml_xml", "categoryVector.size() = " + categoryVector.size());
            }
        }
    }

    public Vector<GJResumePositionConfigThird> getCategoryVector() {
        return categoryVector;
    }
}
