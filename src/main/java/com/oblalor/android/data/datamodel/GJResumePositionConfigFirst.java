/*
 * Parses the top level of a position config array, turning each object element into a
 * GJResumePositionConfigSecond; elements that are not objects are skipped.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.DLog;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/***解析职位配置第一层
 *
 */
public class GJResumePositionConfigFirst {
    /**
     * Created at construction, so getVector returns an empty Vector rather than null for a null or
     * empty array.
     */
    private Vector<GJResumePositionConfigSecond> cVector = new Vector<>();

    public <JsonArray> GJResumePositionConfigFirst(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            DLog.i("xml_xml", "begin first");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    GJResumePositionConfigSecond configSecond = new GJResumePositionConfigSecond(object);
                    cVector.add(configSecond);
                }
            }
        }
    }

    public Vector<GJResumePositionConfigSecond> getVector() {
        return cVector;
    }
}
