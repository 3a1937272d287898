/*
 * Plain holder for one city row in a list: names, id, section title, divider flag, and a
 * right-side icon code (0, 1 or 2).
 */
package com.oblalor.android.data.datamode;

/**
 *  
 * 数据：城市实体
 *
 */
public class CityEntity {
    public static final int ICON_NOT_SHOW = 0;
    public static final int ICON_SEARCH = 1;
    public static final int ICON_CLEAN = 2;

    public String cityName;
    public String spellName;
    public String cityId = "";
    public boolean isShowLine = true;
    public String cityTitle;

    //显示右侧的图标
    public int showIcon = ICON_NOT_SHOW;
}
