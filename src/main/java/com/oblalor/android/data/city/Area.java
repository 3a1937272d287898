/*
 * Leaf of the city, district and area tree: it names itself by key, points up to its district and
 * has no children.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;

/**
 * An area (street) of a district; key is its display name.
 */
public class Area implements TreeNode {
    private static final long serialVersionUID = 1L;
    public int areaId;
    public String key;
    // 街道编码
    public String cityId;
    public District district;

    public Area(District district, int areaId, String key) {
        this.district = district;
        this.areaId = areaId;
        this.key = key;
        // cityId is only the decimal text of areaId; for example, 12 gives "12".
        this.cityId = String.valueOf(areaId);
    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public TreeNode getParent() {
        return district;
    }

    @Override
    public ArrayList getChildren() {
        // null marks this node as a leaf.
        return null;
    }

    @Override
    public Object getData() {
        return this;
    }

    @Override
    public String toString() {
        return key;
    }
}
