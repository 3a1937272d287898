/*
 * Middle level of the city tree: a district knows its city and holds its areas, which it returns
 * as its children.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;

/**
 * A district of a city, with its areas (streets) as children.
 */
public class District implements TreeNode {
    private static final long serialVersionUID = 1L;
    public int districtId;
    public String name;
    // 区县编码
    public String cityCode;
    public City city;
    public ArrayList areas = new ArrayList();

    public District(City city, int districtId, String name) {
        this.city = city;
        this.districtId = districtId;
        this.name = name;
        // cityCode is the decimal text of districtId; City.getDistrictByKey builds its keys from
        // the id, not from this field.
        this.cityCode = String.valueOf(districtId);
    }

    /** 按名字查找街道 */
    public Area findAreaByKey(String key) {
        for (Object o : areas) {
            if (((Area) o).key.equals(key)) {
                return (Area) o;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TreeNode getParent() {
        return city;
    }

    @Override
    public ArrayList getChildren() {
        // Returns the live list, unlike City.getChildren, so changes made by callers reach the
        // district.
        return areas;
    }

    @Override
    public Object getData() {
        return this;
    }

    @Override
    public String toString() {
        return name;
    }
}
