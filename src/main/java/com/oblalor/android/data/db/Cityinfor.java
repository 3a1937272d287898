/*
 * Represents one city as the root node of a tree list, holding its districts and their streets.
 * cloneCityVersion copies a GJCity's district and street vectors into DistrictInfor and
 * StreetInfor objects that link back to their parents. It also indexes each district by a composed
 * id in a private table, which the lookup methods read. getChildren builds the tree children once,
 * then adds or removes a synthetic "全"+cityName entry as the DevConfig flag changes between calls.
 */
package com.oblalor.android.data.db;

import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.datamode.GJCity;
import com.oblalor.android.data.datamode.GJDistrict;
import com.oblalor.android.data.datamode.GJStreet;
import com.oblalor.android.lib.ui.TreeListAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class Cityinfor implements TreeListAdapter.TreeNode {

    public int provinceId = 0;
    public int provinceScriptIndex = 0;

    public String cityName; // 城市名称
    public String cityId = ""; // 城市编码
    public String id = ""; // 格式为 【省序列号-城市序列号】
    public int scriptIndex = 0; // 在城市上的序列号

    public Vector<DistrictInfor> districtList; // 城市中的区县

    /**
     * Keys are composed district ids such as "1-12-3", not bare district indices; filled only by
     * cloneCityVersion.
     */
    private Hashtable<String, DistrictInfor> htDistrict = new Hashtable<String, DistrictInfor>();
    public int currentDistrictIndex = -1;
    public int currentStreetIndex = -1;
    public int displayOrder = 0; // 在列表中的显示顺序
    public String verison = ""; // 城市版本

    /**
     * Replaces districtList with fresh objects, and sets verison only when city is non-null.
     * Display orders number districts from 0 in source order, and streets from 0 within each
     * district.
     */
    public void cloneCityVersion(GJCity city) {
        if (city != null) {
            this.verison = city.versionId;
            Vector tmpDistrictInforList = city.getDistrictVector();
            if (tmpDistrictInforList != null) {
                Vector<DistrictInfor> newDistrictInforList = new Vector<DistrictInfor>(0);
                int displayOrderDistrict = 0;
                int displayOrderStreet = 0;
                for (Object obj : tmpDistrictInforList) {
                    GJDistrict gjdistrict = (GJDistrict) obj;
                    DistrictInfor ditrictInfo = new DistrictInfor();
                    ditrictInfo.cityinfo = this;
                    ditrictInfo.scriptIndex = gjdistrict.getDistrictIndex();
                    // With id "1-12" and district index 3 this gives "1-12-3"; a street with index
                    // 5 then gets "1-12-3-5".
                    ditrictInfo.districtId = id + "-" + ditrictInfo.scriptIndex; // 1-12(省+城市)-1(区域)
                    ditrictInfo.districtName = gjdistrict.getDistrictName();
                    ditrictInfo.displayOrder = displayOrderDistrict++;
                    Vector tmpStreetInforList = gjdistrict.getStreetVector();
                    if (tmpStreetInforList != null) {
                        Vector<StreetInfor> newStreetInforList = new Vector<StreetInfor>(0);
                        // Reset for each district so street display orders restart at 0.
                        displayOrderStreet = 0;
                        for (Object objStreet : tmpStreetInforList) {
                            GJStreet gjstreet = (GJStreet) objStreet;
                            StreetInfor streetInfo = new StreetInfor();
                            streetInfo.districtInfo = ditrictInfo;
                            streetInfo.scriptIndex = gjstreet.getStreetIndex();
                            streetInfo.streetId = ditrictInfo.districtId + "-" + streetInfo.scriptIndex;
                            streetInfo.streetName = "" + gjstreet.getStreetName();
                            streetInfo.categoryUrl = gjstreet.getCategoryUrl();
                            streetInfo.displayOrder = displayOrderStreet++;
                            newStreetInforList.add(streetInfo);
                        }
                        ditrictInfo.streetList = newStreetInforList;
                        newDistrictInforList.add(ditrictInfo);
                        htDistrict.put(ditrictInfo.districtId, ditrictInfo);
                    } else {
                        newDistrictInforList.add(ditrictInfo);
                        htDistrict.put(ditrictInfo.districtId, ditrictInfo);
                    }
                }
                this.districtList = newDistrictInforList;
            }
        }
    }

    /**
     * Returns null unless districtId is a full composed id already registered by cloneCityVersion.
     */
    public DistrictInfor getDistrictInfor(String districtId) {
        return htDistrict.get(districtId);
    }

    /**
     * The two ids use different forms: districtId is the composed key, while streetId is matched
     * against the street's bare scriptIndex. For example, ("1-12-3", "5") finds street "1-12-3-5".
     * Returns null on null or empty ids, or when nothing matches.
     */
    public StreetInfor getStreetInfor(String districtId, String streetId) {
        StreetInfor streetInfor = null;
        if (districtId != null && districtId.length() != 0 && streetId != null && streetId.length() != 0) {
            if (htDistrict.containsKey(districtId)) {
                DistrictInfor district = htDistrict.get(districtId);
                if (district != null && district.streetList != null) {
                    for (StreetInfor item : district.streetList) {
                        if (streetId.equals(String.valueOf(item.scriptIndex))) {
                            streetInfor = item;
                            break;
                        }
                    }
                }
            }
        }
        return streetInfor;
    }

    /**
     * Linear scan with exact name match; returns the first hit, or null.
     */
    public DistrictInfor getDistrictByName(String name) {
        if (districtList != null) {
            for (DistrictInfor item : districtList) {
                if (item.districtName.equals(name)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public String getText() {
        return cityName;
    }

    @Override
    public TreeListAdapter.TreeNode getParent() {
        return null;
    }

    private ArrayList<TreeListAdapter.TreeNode> mChildren;

    /**
     * The list is built on the first call from the districtList present then. Later calls only add
     * or remove the leading "全"+cityName node, so the result follows the current DevConfig flag.
     */
    @Override
    public ArrayList<TreeListAdapter.TreeNode> getChildren() {
        // 添加"全XX"
        if (DevConfig.isAddFirstItem) {
            if (null == mChildren) {
                mChildren = new ArrayList<TreeListAdapter.TreeNode>();
                if (null != districtList) {
                    // The synthetic node holds one child with the same text, and both carry this
                    // city as data, so picking it stands for the whole city.
                    TreeListAdapter.SimpleNode temp = new TreeListAdapter.SimpleNode("全" + cityName, null, null, this);
                    temp.addChild(new TreeListAdapter.SimpleNode("全" + cityName, temp, null, this));
                    mChildren.add(temp);
                    mChildren.addAll(districtList);
                }
            } else if (mChildren.size() > 0) {
                TreeListAdapter.TreeNode temp = mChildren.get(0);
                if (!temp.getText().equals("全" + cityName)) {
                    temp = new TreeListAdapter.SimpleNode("全" + cityName, null, null, this);
                    ((TreeListAdapter.SimpleNode) temp).addChild(new TreeListAdapter.SimpleNode("全" + cityName, (TreeListAdapter.SimpleNode) temp, null, this));
                    mChildren.add(0, temp);

                }
            }
        } else {
            // 不添加"全XX"
            if (null == mChildren) {
                mChildren = new ArrayList<TreeListAdapter.TreeNode>();
                if (null != districtList) {
                    mChildren.addAll(districtList);
                }
            } else if (mChildren.size() > 0) {
                TreeListAdapter.TreeNode temp = mChildren.get(0);
                // The synthetic node is recognised only by its text, so it is dropped when the
                // flag has been turned off.
                if (temp.getText().equals("全" + cityName)) {
                    mChildren.remove(0);
                }
            }

        }

        return mChildren;
    }

    public int getCityScripyIndex() {
        // Packs province and city indices into one number, e.g. province 12 and city 3 give 1203.
        // This assumes city indices stay below 100.
        return this.provinceScriptIndex * 100 + scriptIndex;
    }

    @Override
    public Object getData() {
        return this;
    }

    /**
     * Two cities are equal when names match and scriptIndex matches; a city with a null name is
     * never equal to anything.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Cityinfor) {
            Cityinfor ctf = (Cityinfor) o;
            if (this.cityName != null && this.cityName.equals(ctf.cityName) && this.scriptIndex == ctf.scriptIndex) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
