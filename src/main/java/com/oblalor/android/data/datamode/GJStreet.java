/*
 * Holds one street's index, name and search-list link; the JSON constructor reads only the index
 * ("ssi") and name ("sn"), so categoryUrl is set solely by the three-argument constructor or
 * setCategoryUrl.
 */
package com.oblalor.android.data.datamode;

import org.json.JSONObject;

/**
 * 街道模型类
 *  
 */
public class GJStreet {

    /**
     * 编号.
     */
    private int streetIndex;

    /** 街道名称. */
    private String StreetName;

    /** 搜索列表跳转链接. */
    private String categoryUrl;

    /** 街道编号键 */
    private static final String KEY_SSI = "ssi";

    /** 街道名称键 */
    private static final String KEY_SN = "sn";

    /***
     * 构造函数 初始化各变量
     *
     * @param index
     * @param name
     * @param url
     */
    public GJStreet(int index, String name, String url) {
        // Only this constructor sets all three fields, including the link that JSON parsing leaves
        // null.
        this.streetIndex = index;
        this.StreetName = name;
        this.categoryUrl = url;
    }

    /***
     * 构造函数
     */
    public GJStreet() {

    }

    /***
     * 构造函数
     *
     * @param jsonObject
     */
    public GJStreet(JSONObject jsonObject) {
        // A null object leaves every field at its default: index 0, name and link null.
        if (jsonObject == null) {
            return;
        }
        // Missing keys give index 0 and an empty name rather than failing.
        streetIndex = jsonObject.optInt(KEY_SSI);
        StreetName = jsonObject.optString(KEY_SN);
    }

    /**
     * 获取街道编号
     *
     * @return
     */
    public int getStreetIndex() {
        return streetIndex;
    }

    /***
     * 设置街道编号
     *
     * @param streetIndex
     */
    public void setStreetIndex(int streetIndex) {
        this.streetIndex = streetIndex;
    }

    /***
     * 获取街道名称
     *
     * @return
     */
    public String getStreetName() {
        return StreetName;
    }

    /***
     * 设置街道名称
     *
     * @param streetName
     */
    public void setStreetName(String streetName) {
        this.StreetName = streetName;
    }

    /***
     * 获取搜索列表跳转链接
     *
     * @return
     */
    public String getCategoryUrl() {
        // Null unless set by the three-argument constructor or the setter.
        return categoryUrl;
    }

    /***
     * 设置搜索列表跳转链接
     *
     * @param categoryUrl
     */
    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

}
