/*
 * Holds one district and its streets: the JSON constructor reads the id from "dsi", the name from
 * "dn" and turns each object in the "ss" array into a GJStreet through addStreet, which creates
 * the street vector on first use.
 */
package com.oblalor.android.data.datamode;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取街道数据模型类
 *  
 */
public class GJDistrict {

    /**
     * 区域下的街道
     */
    private Vector streetVector;

    /***
     * 区域ID
     */
    private int districtIndex;

    /** **区域名称 */
    private String districtName;

    /** 区域的街道json中表示区域ID编号键 */
    private static final String KEY_DSI = "dsi";

    /** 区域的街道json中表示区域名称键 */
    private static final String KEY_DN = "dn";

    /** 区域的街道json中表示区域街道列表键 */
    private static final String KEY_SS = "ss";

    /***
     * 构造函数 初始化各变量
     *
     * @param districtIndex
     * @param districtName
     */
    public GJDistrict(int districtIndex, String districtName) {
        // Built this way the district has no streets until addStreet is called.
        this.districtIndex = districtIndex;
        this.districtName = districtName;
    }

    /***
     * 构造函数
     */
    public GJDistrict() {

    }

    /***
     * 构造函数
     *
     * @param jsonObject
     */
    public GJDistrict(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optInt and optString fall back to 0 and an empty string when a key is missing, so a
        // district without these keys still gets built.
        districtIndex = jsonObject.optInt(KEY_DSI);
        districtName = jsonObject.optString(KEY_DN);
        JSONArray array = jsonObject.optJSONArray(KEY_SS);
        // With no streets the vector stays null, so callers of getStreetVector must allow for
        // null.
        if (array == null || array.length() <= 0) {
            return;
        }

        int len = array.length();
        JSONObject subObject;
        GJStreet street;

        for (int i = 0; i < len; i++) {
            // Array elements that are not JSON objects yield null here and are skipped.
            subObject = array.optJSONObject(i);
            if (subObject != null) {
                street = new GJStreet(subObject);
                if (street != null) {
                    this.addStreet(street);
                }

            }
        }
    }

    /**
     * 添加街道.
     *
     * @param street
     */
    public void addStreet(GJStreet street) {
        // Lazily created so districts without streets keep a null vector.
        if (this.streetVector == null) {
            this.streetVector = new Vector();
        }
        this.streetVector.addElement(street);
    }

    /***
     * 获取区域下的全部街道
     *
     * @return
     */
    public Vector getStreetVector() {
        return streetVector;
    }

    /**
     * 获取区域ID
     *
     * @return
     */
    public int getDistrictIndex() {
        return districtIndex;
    }

    /***
     * 设置区域ID
     *
     * @param districtIndex
     */
    public void setDistrictIndex(int districtIndex) {
        this.districtIndex = districtIndex;
    }

    /***
     * 获取区域名称
     *
     * @return
     */
    public String getDistrictName() {
        return districtName;
    }

    /***
     * 设置区域名称
     *
     * @param districtName
     */
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

}
