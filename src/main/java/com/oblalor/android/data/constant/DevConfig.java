package com.oblalor.android.data.constant;

/**
 * Development-time switches and defaults shared by the template and filter screens.
 */
public class DevConfig {
    /** 未注册用户的缺省uuid */
    public static final String DEFAULT_UUID = "000000000000000";
    /** SD卡上的应用目录名 */
    public static final String DIR_GANJI = "oblalor";
    /** 列表第一项是否加"不限" */
    public static boolean isAddFirstItem = true;
    /** 当前是否在填写简历 */
    public static boolean isJianli = false;
    /** 是否已打开过发布模板 */
    public static boolean isfirst = false;
}
