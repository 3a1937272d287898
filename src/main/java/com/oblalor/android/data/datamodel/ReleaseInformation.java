/*
 * All fields are static, so every caller reads and writes one shared, process-wide copy of the
 * form state.
 */
package com.oblalor.android.data.datamodel;

/**
 * 发部信息表单中普通变量存放在这个类里
 */
public class ReleaseInformation {

    public static int category_id;

    public static int major_cateogry;

    public static String major_category_display;

    public static int major_category_script_index;

    public static int city;

    public static int city_composite_script_index;

    /**
     * District and street start at -1, while every other int field starts at 0.
     */
    public static int district_id = -1;

    public static int street_id = -1;

    // 该类表示用户所属子分类id值
    public static int subsubcategorytagid;
    
    public static String resume_position;

}
