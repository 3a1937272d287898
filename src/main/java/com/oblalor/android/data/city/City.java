/*
 * Models a city as the root of a city, district and area tree, built either from a city table row
 * or from the district groups of a city data file. The current city can be copied with selector
 * entries added or left out. Districts and areas can be found by composite key, by name or by id.
 * Many alias fields hold the same region index and city index, and the four-argument constructor
 * sets them all together.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamode.GroupConfig;
import com.oblalor.android.data.datamode.GroupItem;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A city: its codes and indexes in the city table and its districts with their areas.
 */
public class City implements TreeNode {
    private static final long serialVersionUID = 1L;
    /** 城市编码 */
    public String cityId;
    public String cityName, name;
    /** "省序号-城市序号"，也是城市数据文件名的前缀 */
    public String cityCode;
    /** 省序号，-1表示尚未选择城市 */
    public int regionCode = -1, groupId = -1, groupIndex = -1, provinceIndex = -1;
    /** 在省内的序号 */
    public int scriptIndex = -1, subIndex = -1, cityIndex = -1, subScriptIndex = -1;
    /** 未选区县时显示的名字 */
    public String regionKey;
    public Vector<District> districts = new Vector<District>();
    public int selectedIndex = -1, selectedSubIndex = -1;
    public Object savedInfo, savedExtra;

    public City() {
    }

    public City(String cityId, String cityName, int region, int index) {
        this.cityId = cityId;
        this.cityName = this.name = this.regionKey = cityName;
        // For example, region 3 and index 5 give "3-5".
        this.cityCode = region + "-" + index;
        regionCode = groupId = groupIndex = provinceIndex = region;
        scriptIndex = subIndex = cityIndex = subScriptIndex = index;
    }

    /** 城市脚本序号：省序号*100+城市序号 */
    public int getScriptIndex() {
        // For example, region 3 and script index 5 give 305.
        return regionCode * 100 + scriptIndex;
    }

    /** 由城市数据文件的分组读出区县和街道 */
    public void loadFromDataModel(GroupConfig config) {
        // Clearing first makes a reload replace the districts instead of appending to them. Each
        // group's itemIds and itemNames are read as parallel arrays.
        districts.clear();
        for (Object o : config.getGroups()) {
            GroupItem g = (GroupItem) o;
            District d = new District(this, g.id, g.name);
            for (int i = 0; i < g.itemIds.length; i++) {
                d.areas.add(new Area(d, g.itemIds[i], g.itemNames[i]));
            }
            districts.add(d);
        }
    }

    /** 当前城市的副本，见copyWithFlags */
    public static City create(boolean addWholeCity, boolean addAnyArea, boolean districtsOnly, boolean plain) {
        return copyWithFlags(addWholeCity, addAnyArea, districtsOnly, plain);
    }

    /**
     * 当前城市的副本：addWholeCity在首位加"全某市"，addAnyArea在每个区县首位加"不限"，districtsOnly去掉街道，
     * plain原样复制。
     */
    public static City copyWithFlags(boolean addWholeCity, boolean addAnyArea, boolean districtsOnly, boolean plain) {
        City src = DataUtils.getCurrentCity(GJApplication.getContext());
        // The constructor rebuilds cityCode from the region and script index, so the source's own
        // code is copied over it on the next line.
        City c = new City(src.cityId, src.cityName, src.regionCode, src.scriptIndex);
        c.cityCode = src.cityCode;
        // plain overrides the other flags: a plain copy gets neither the whole-city entry nor the
        // "不限" areas, and it keeps every street. With addAnyArea and districtsOnly, each district
        // holds only its "不限" area. Both kinds of added entry use id -1.
        if (addWholeCity && !plain) {
            c.districts.add(new District(c, -1, "全" + src.cityName));
        }
        for (District d : src.districts) {
            District n = new District(c, d.districtId, d.name);
            if (!plain && addAnyArea) {
                n.areas.add(new Area(n, -1, "不限"));
            }
            if (plain || !districtsOnly) {
                for (Object a : d.areas) {
                    n.areas.add(new Area(n, ((Area) a).areaId, ((Area) a).key));
                }
            }
            c.districts.add(n);
        }
        return c;
    }

    /** 按"城市编码-区县编号"查找区县 */
    public District getDistrictByKey(String key) {
        for (District d : districts) {
            // A key joins this city's code with a district id; for example, "3-5-12" is district
            // 12 of city "3-5". A null key matches nothing.
            if (key != null && key.equals(cityCode + "-" + d.districtId)) {
                return d;
            }
        }
        return null;
    }

    public District getDistrictByName(String districtName) {
        for (District d : districts) {
            if (d.name != null && d.name.equals(districtName)) {
                return d;
            }
        }
        return null;
    }

    /** 在区县中按编号查找街道 */
    public Area findItem(String districtKey, String areaId) {
        District d = getDistrictByKey(districtKey);
        if (d != null) {
            for (Object o : d.areas) {
                // Compares the id as decimal text, so "012" does not match area 12.
                if (String.valueOf(((Area) o).areaId).equals(areaId)) {
                    return (Area) o;
                }
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return cityName;
    }

    @Override
    public TreeNode getParent() {
        return null;
    }

    @Override
    public ArrayList getChildren() {
        // Returns a copy, so callers can't change districts through the returned list.
        return new ArrayList(districts);
    }

    @Override
    public Object getData() {
        return cityCode;
    }
}
