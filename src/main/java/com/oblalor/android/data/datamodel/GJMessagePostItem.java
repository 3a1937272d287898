/*
 * Describes one display row. uiType holds one of the TYPE_ codes, and key, prefix, content and the
 * untyped tag carry the row's data.
 */
package com.oblalor.android.data.datamodel;

public class GJMessagePostItem {

    /**
     * Plain int codes with no constant for 8, so code that switches on uiType must match these
     * exact values.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_MAP = 2;
    public static final int TYPE_CALL = 3;
    public static final int TYPE_CONTACT = 4;
    public static final int TYPE_IMAGE = 5;
    public static final int TYPE_ACTION = 6;
    public static final int TYPE_REPORT = 7;
    public static final int TYPE_DIVIDER = 9;
    public static final int TYPE_QQ = 10;
    public static final int TYPE_DESCRIPTION = 11;
    public static final int TYPE_TITLE_AREA = 12;
    public static final int TYPE_ICON = 13;
    public static final int TYPE_HOURS_PROTECTED = 14;
    public static final int TYPE_COMMENT_AND_OTHER_JOB = 15;
    public static final int TYPE_SINGLE_IMAGE = 16;
    public static final int TYPE_ITEM_ARROW = 17;//带小箭头的一行图标+title
    public static final int TYPE_TREND_IMAGE = 18;
    public static final int TYPE_GUAZI_DISHS = 19;
    public static final int TYPE_XIAOQU_HOUSES_ENTRY = 20;
    public static final int TYPE_RELATED_HOUSES_ENTRY = 21;
    public static final int TYPE_ITEM_TITLE = 22;
    public static final int TYPE_SHARE = 23;// 分享
    public static final int TYPE_FACILITIES = 24;
    public static final int TYPE_XIAOQU_NAME = 25;// 小区或者楼盘名称
    public static final int TYPE_QUOTATION = 26;

    /**
     * Defaults to TYPE_NORMAL. The strings start empty rather than null, so they can be
     * concatenated or measured without null checks.
     */
    public int uiType = 0;
    public String key = "";//显示的关键字，比如年龄：，姓名：
    public String prefix = "";
    public String content = "";
    public Object tag = null;

    public GJMessagePostItem() {

    }

    public GJMessagePostItem(int uiType) {
        this.uiType = uiType;
    }

    /**
     * key stays empty here and must be assigned directly when a row needs it.
     */
    public GJMessagePostItem(int uiType, String prefix, String content) {
        this.uiType = uiType;
        this.prefix = prefix;
        this.content = content;
    }

}
