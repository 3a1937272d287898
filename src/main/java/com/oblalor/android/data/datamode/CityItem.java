/*
 * Holds one parsed city entry as filled by CityIndex.load, which clears hasMore on the last city
 * of each group so a list can tell where a group ends.
 */
package com.oblalor.android.data.datamode;

/**
 * 城市DataModel对象
 */
public final class CityItem {
    /**
     * 城市切换使用code
     */
    public String code;
    /**
     * 所属域名
     */
    public String domain;
    /**
     * 城市缩拼
     */
    public String initial = "";
    // 是否不是所在分组的最后一项
    public boolean hasMore = true;
    public int rank = 0;
    // 城市分类，如热门城市
    public String group;
}
