/*
 * Parses one city's area data from JSON text or a stream: parseGJCity reads the text, the JSON
 * constructor takes the version from "v" and turns each object in the "g" array into a GJDistrict,
 * which in turn parses its streets. The JSON path never sets cityIndex, which stays 0 unless given
 * by the two-argument constructor or setCityId.
 */
package com.oblalor.android.data.datamode;

import android.text.TextUtils;

import com.oblalor.android.lib.util.StreamUtil;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取区域数据模型类
 *  
 */
public class GJCity {

    /**
     * <br>
     * 公开 城市数据版本
     */
    public String versionId;

    /**
     * 城市下的区域
     */
    private Vector districtVector;

    /**
     * Index of the city; 0 when built from JSON.
     */
    private int cityIndex;

    /** 存放城市下所有区域数据在返回字符串中的键值 */
    private final static String KEY_G = "g";

    /** 返回字符串中表示城市数据版本键 */
    private static final String KEY_V = "v";

    /***
     * 构造函数 初始化各变量
     */
    public GJCity() {

    }

    /**
     * 构造函数 初始化各变量
     *
     * @param jsonObject
     */
    public GJCity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String versionId = jsonObject.optString(KEY_V);
        // Without a version nothing else is read, so versionId and the district list both stay
        // null.
        if (TextUtils.isEmpty(versionId)) {
            return;
        }

        this.versionId = versionId;

        JSONArray array = jsonObject.optJSONArray(KEY_G);
        // An absent or empty "g" array leaves districtVector null rather than empty.
        if (array == null || array.length() <= 0) {
            return;
        }

        int len = array.length();
        JSONObject subObject;
        GJDistrict district;
        for (int i = 0; i < len; i++) {
            // optJSONObject gives null for elements that are not objects; those are skipped.
            subObject = array.optJSONObject(i);
            if (subObject != null) {
                district = new GJDistrict(subObject);
                if (district != null) {
                    this.addDistrict(district);
                }

            }
        }
    }

    /***
     * 构造函数 初始化各变量
     *
     * @param cityVersionId 城市数据版本
     * @param cityIndex     城市ID
     */
    public GJCity(String cityVersionId, int cityIndex) {
        this.versionId = cityVersionId;
        this.cityIndex = cityIndex;
    }

    /**
     * 静态方法，根据返回的Stream构建GJCity对象
     *
     * @param data
     * @return
     */
    public static GJCity parseGJCity(InputStream data) {
        GJCity city = null;
        // The stream's text is handed to the string parser, so its null results apply here too.
        String content = StreamUtil.getStringFromInputStream(data);
        city = parseGJCity(content);
        return city;
    }

    /**
     * 将字符串转换为GJCity
     *
     * @param content
     * @return
     */
    public static GJCity parseGJCity(String content) {
        GJCity city = null;
        // Empty or null text and malformed JSON both give null; a parsed object with no version
        // gives a GJCity with null fields.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject != null) {
                    city = new GJCity(jsonObject);
                }
            } catch (JSONException e) {
				e.printStackTrace();
            }
        }
        return city;
    }

    /**
     * 设置城市ID
     *
     * @param cityID
     */
    public void setCityId(int cityID) {
        this.cityIndex = cityID;
    }

    /**
     * 获取城市ID
     *
     * @return
     */
    public int getCityIndex() {
        return cityIndex;
    }

    /**
     * 获取城市下全部区域
     *
     * @return
     */
    public Vector getDistrictVector() {
        // May be null when no district was added.
        return districtVector;
    }

    /**
     * 设置城市下全部区域
     *
     * @param districtVector
     */
    public void setDistrictVector(Vector districtVector) {
        this.districtVector = districtVector;
    }

    /**
     * 添加区域
     *
     * @param district
     */
    public void addDistrict(GJDistrict district) {
        // The vector is created on first add.
        if (this.districtVector == null) {
            this.districtVector = new Vector();
        }
        this.districtVector.addElement(district);
    }

}
