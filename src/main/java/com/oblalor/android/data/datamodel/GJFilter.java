/*
 * Models one search filter attribute (a display name, a query field, a default value and a value
 * type) together with its list of GJFilterItem options and the current selection. Filters are
 * built from server JSON (keys "n", "f", "v", "t", "s", "vs") or saved and loaded through
 * writeObject and readObject. Those two methods must keep the same field order. One display name
 * makes getFilterItems rebuild the list as dates starting today, using a static Calendar shared
 * with the two date helpers. createSelectedDistrictFilter builds a district filter for a chosen
 * district and street. It also stores their positions on the current city object.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamode.Serialized;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DistrictInfor;
import com.oblalor.android.data.db.StreetInfor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GJFilter implements Serialized, Serializable {
    private static final long serialVersionUID = -2582675617933684949L;
    private static final String KEY_NAME = "n";
    private static final String KEY_F = "f";
    private static final String KEY_V = "v";
    private static final String KEY_T = "t";
    private static final String KEY_S = "s";
    private static final String KEY_VS = "vs";

    /**
     * A single static Calendar is reused by getDateValue and getDateName. Each call resets it with
     * setTime before reading fields.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * TYPE_RANGE 范围属性，如年代, 3点值 TYPE_NORMAL 普通属性，如：车的品牌 TYPE_INPUT 输入属性，如价格
     */
    public static final byte TYPE_RANGE = 1, TYPE_NORMAL = 2, TYPE_INPUT = 3;

    /**
     * 属性名
     */
    private String displayName = "";
    /**
     * 属性值对应的脚本查询字段
     */
    private String fieldName = "";
    /**
     * 属性值的默认值
     */
    private String defaultValue = "";
    /**
     * 属性
     */
    private Vector filterItems;
    /**
     * 属性值内容类型
     */
    private byte valueType;
    /**
     * 是否显示
     */
    private boolean showable;
    /**
     * 选中值
     */
    private GJFilterItem curValue;
    /**
     * 子项选中值（北京要区域、商圈混合，格式：XX、商圈）
     */
    private GJFilterItem curSubValue;

    /**
     * 城市对象
     */
    private transient Cityinfor cityinfor;

    /**
     * 当前选中索引
     */
    private int currentIndex;

    /**
     * The strings start as "" so writeObject and the name checks have a value. The item list stays
     * null until the first item is added.
     */
    public GJFilter() {
        displayName = "";
        fieldName = "";
        defaultValue = "";
        currentIndex = 0;
    }

    public GJFilter(JSONObject json) {
        if (json != null) {
            displayName = json.optString(KEY_NAME);
            fieldName = json.optString(KEY_F);
            defaultValue = json.optString(KEY_V);
            String type = json.optString(KEY_T);
            // "normal", "range" and "text" map to TYPE_NORMAL, TYPE_RANGE and TYPE_INPUT. Any
            // other or missing value leaves valueType at 0, which matches none of the constants.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("normal")) {
                    valueType = TYPE_NORMAL;
                } else if (type.equals("range")) {
                    valueType = TYPE_RANGE;
                } else if (type.equals("text")) {
                    valueType = TYPE_INPUT;
                }
            }

            // optBoolean gives false when "s" is absent, so a filter is hidden unless the JSON
            // says otherwise.
            showable = json.optBoolean(KEY_S);

            final JSONArray jsonArray = json.optJSONArray(KEY_VS);
            if (jsonArray != null && jsonArray.length() > 0) {
                GJFilterItem filterItem;
                JSONObject jsonObject;
                int length = jsonArray.length();
                for (int index = 0; index < length; index++) {
                    // Entries that are not JSON objects are skipped. Each object becomes one
                    // option in array order, so option positions match the server's list.
                    jsonObject = jsonArray.optJSONObject(index);
                    if (jsonObject != null) {
                        filterItem = new GJFilterItem(jsonObject);
                        if (filterItem != null) {
                            addFilterItem(filterItem);
                        }
                    }
                }
            }
        }
    }

    public Cityinfor getCityinfor() {
        return cityinfor;
    }

    public void setCityinfor(Cityinfor cityinfor) {
        this.cityinfor = cityinfor;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int n) {
        currentIndex = n;
    }

    /**
     * 通过属性的默认值，获取该属性的默认选项.
     * 
     * @return
     */
    public int getDefaultFilterItemIndex() {
        // Returns 0 when there is no default or the default is "-1". It also returns 0 for the
        // district filter (display name 区域) and when there are no items. Otherwise it returns the
        // position of the first item whose value equals the default, or -1 when none matches.
        int index = -1;
        if (defaultValue != null && !defaultValue.equals("-1")) {
            index = 0;
            if (displayName.equals("区域")) {
                // 区域
            } else if (filterItems != null) {
                // 其它一般的属性
                GJFilterItem filterItem = null;
                Enumeration enu = filterItems.elements();
                if (enu != null) {
                    while (enu.hasMoreElements()) {
                        filterItem = (GJFilterItem) enu.nextElement();
                        // The loop stops on a match before index is incremented, so index ends at
                        // the matching position.
                        if (filterItem.getValue().equals(defaultValue)) {
                            // found it
                            break;
                        }
                        index++;
                    }
                }

                // When nothing matches, the loop runs out with index equal to the size. For
                // example, values ["a","b","c"] with default "x" give 3, which becomes -1; default
                // "b" gives 1.
                if (index >= filterItems.size()) {
                    index = -1;
                }
            }
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * 获取所有属性值
     * 
     * @return
     */
    public Vector getFilterItems() {
        // For this display name the list is rebuilt on every call, replacing whatever filterItems
        // held. It always has 21 items: a no-limit entry with value "-1", then one per day from
        // today.
        if (displayName != null && displayName.equals("发车时间")) {
            // 发车时间
            Vector vt = new Vector();
            GJFilterItem filterItem;
            // 不限
            filterItem = new GJFilterItem();
            filterItem.setName("不限");
            filterItem.setValue("-1");
            vt.addElement(filterItem);
            // 时间，默认显示20天
            for (int i = 0; i < 20; i++) {
                filterItem = new GJFilterItem();
                filterItem.setName(getDateName(i));
                // YYYY-MM-DD
                filterItem.setValue(getDateValue(i));
                vt.addElement(filterItem);
            }
            // The generated list is kept in filterItems, so later lookups such as
            // findFilterItemByValue search these date items.
            filterItems = vt;
        }
        return filterItems;
    }

    /**
     * 通过属性名获取属性值对象，没有，则返回为null
     * 
     * @param name
     * @return
     */
    public GJFilterItem findFilterItemByName(String name) {
        // Returns the first item whose name equals the argument, or null when there are no items
        // or no match.
        if (filterItems != null) {
            Enumeration enu = filterItems.elements();
            if (enu != null) {
                GJFilterItem filterItem;
                while (enu.hasMoreElements()) {
                    filterItem = (GJFilterItem) enu.nextElement();
                    if (filterItem.getName().equals(name)) {
                        // found it
                        return filterItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过属性值获取属性对象，没有，则返回为null
     * 
     * @param value
     * @return
     */
    public GJFilterItem findFilterItemByValue(String value) {
        if (filterItems != null) {
            Enumeration enu = filterItems.elements();
            if (enu != null) {
                GJFilterItem filterItem;
                while (enu.hasMoreElements()) {
                    filterItem = (GJFilterItem) enu.nextElement();
                    if (filterItem.getValue().equals(value)) {
                        // found it
                        return filterItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过属性值的名字查找属性的索引值.
     * 
     * @param target
     * @return failure returns -1,else returns the node-index
     */
    public int indexOf(String target) {
        // Returns the position of the first item whose name equals target. It returns -1 when the
        // list is null or nothing matches.
        if (filterItems != null) {
            GJFilterItem item = null;
            for (int i = 0, j = filterItems.size(); i < j; i++) {
                item = (GJFilterItem) filterItems.get(i);
                if (item.getName().equals(target)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取Id对应的的日期值，今天为0，以此类推
     * 
     * @param id
     * @return
     */
    private static String getDateValue(long id) {
        String curTime = null;
        // id is a long, so the product is computed in long arithmetic. For example, id 19 adds
        // 1,641,600,000 ms without int overflow.
        calendar.setTime(new Date(System.currentTimeMillis() + id * 24 * 60 * 60 * 1000));
        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so every branch below adds 1.
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // The four branches zero-pad month and day to two digits. For example, month index 2 with
        // day 5 becomes "-03-05", and month index 10 with day 21 becomes "-11-21".
        if ((m + 1) < 10) {
            if (d < 10) {
                curTime = y + "-0" + (m + 1) + "-0" + d;
            } else {
                curTime = y + "-0" + (m + 1) + "-" + d;
            }
        } else {
            if (d < 10) {
                curTime = y + "-" + (m + 1) + "-0" + d;
            } else {
                curTime = y + "-" + (m + 1) + "-" + d;
            }
        }
        return curTime;
    }

    /**
     * 获取Id对应的的日期值名，今天为0，以此类推
     * 
     * @param id
     * @return
     */
    private static String getDateName(long id) {
        String curTime = null;
        calendar.setTime(new Date(System.currentTimeMillis() + id * 24 * 60 * 60 * 1000));
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // The label is not padded. For example, month index 2 with day 5 gives 3月5日.
        curTime = (m + 1) + "月" + d + "日";
        return curTime;
    }

    public void setFilterItems(Vector vt) {
        filterItems = vt;
    }

    /**
     * The list is created on the first add. Callers such as readObject append to whatever the list
     * already holds.
     */
    public void addFilterItem(GJFilterItem group) {
        if (filterItems == null) {
            filterItems = new Vector();
        }
        filterItems.addElement(group);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String field) {
        fieldName = field;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String value) {
        defaultValue = value;
    }

    public byte getValueType() {
        return valueType;
    }

    public void setValueType(byte type) {
        valueType = type;
    }

    public boolean isShowable() {
        return showable;
    }

    public void setShowable(boolean show) {
        showable = show;
    }

    /**
     * 获取选中项
     * 
     * @return
     */
    public GJFilterItem getCurValue() {
        return curValue;
    }

    public void setCurValue(GJFilterItem value) {
        curValue = value;
    }

    /**
     * 获取选中项的子项,目前仅给北京特殊字段使用
     * 
     * @return
     */
    public GJFilterItem getCurSubValue() {
        return curSubValue;
    }

    public void setCurSubValue(GJFilterItem subValue) {
        curSubValue = subValue;
    }

    @Override
    public void readObject(DataInputStream is) throws IOException {
        // The read order must match writeObject exactly: three strings, the type byte, the
        // showable flag, the item count, the items, the current value, the sub value, then
        // currentIndex.
        displayName = is.readUTF();
        fieldName = is.readUTF();
        defaultValue = is.readUTF();
        // writeObject writes one byte, and read returns it as 0–255. Casting back to byte restores
        // the stored type.
        valueType = (byte) is.read();
        showable = is.readBoolean();
        int num = is.readInt();
        GJFilterItem gf;
        // Items are appended through addFilterItem, so reading into a filter that already holds
        // items adds to them rather than replacing them.
        for (int i = 0; i < num; i++) {
            gf = new GJFilterItem();
            gf.readObject(is);
            addFilterItem(gf);
        }

        // Both selected values are always present in the stream, so after reading they are never
        // null. A filter saved with no selection comes back with empty items.
        if (curValue == null) {
            curValue = new GJFilterItem();
            curValue.readObject(is);
        } else {
            curValue.readObject(is);
        }

        if (curSubValue == null) {
            curSubValue = new GJFilterItem();
            curSubValue.readObject(is);
        } else {
            curSubValue.readObject(is);
        }

        currentIndex = is.readInt();
    }

    @Override
    public void writeObject(DataOutputStream os) throws IOException {
        // writeUTF cannot take null, so each null string is written as "". It is read back as "",
        // not null.
        if (displayName == null) {
            os.writeUTF("");
        } else {
            os.writeUTF(displayName);
        }
        if (fieldName == null) {
            os.writeUTF("");
        } else {
            os.writeUTF(fieldName);
        }
        if (defaultValue == null) {
            os.writeUTF("");
        } else {
            os.writeUTF(defaultValue);
        }

        // Only the low byte of the type is stored, which covers the three type constants.
        os.writeByte(valueType);
        os.writeBoolean(showable);
        // A null list is written as a count of 0, so readObject reads no items for it.
        int num = 0;
        if (filterItems != null) {
            num = filterItems.size();
        }
        os.writeInt(num);
        GJFilterItem gf;
        for (int i = 0; i < num; i++) {
            gf = (GJFilterItem) filterItems.elementAt(i);
            gf.writeObject(os);
        }

        // An empty item is written when there is no selection, so the stream always holds two
        // items here, matching the two reads in readObject.
        if (curValue == null) {
            GJFilterItem item = new GJFilterItem();
            item.writeObject(os);
        } else {
            curValue.writeObject(os);
        }

        if (curSubValue == null) {
            GJFilterItem item = new GJFilterItem();
            item.writeObject(os);
        } else {
            curSubValue.writeObject(os);
        }

        // currentIndex comes last and is read last.
        os.writeInt(currentIndex);
    }

    public GJFilter cloneObject() {
        // The copy has a new filter object but not the city object or currentIndex, which starts
        // at 0 in the copy.
        GJFilter filter = new GJFilter();
        filter.setDisplayName(displayName);
        filter.setFieldName(fieldName);
        filter.setDefaultValue(defaultValue);
        filter.setValueType(valueType);
        filter.setShowable(showable);
        // The item list is shared by reference, not copied, so adding items to one filter changes
        // the other.
        filter.setFilterItems(filterItems);
        // The selected values are copied through GJFilterItem.cloneObject, so changing a selection
        // in the copy leaves the source untouched.
        if (curValue != null) {
            filter.setCurValue(curValue.cloneObject());
        }
        if (curSubValue != null) {
            filter.setCurSubValue(curSubValue.cloneObject());
        }
        return filter;
    }

    /**
     * 城市全部区域筛选项选中某区域
     * 
     * @param allFilterDistrictFilter 全部区域筛选项，分站(北京区域除外)
     * @param districtInfor 区域对象
     * @param streetInfor 商圈对象
     * @return
     */
    public static GJFilter createSelectedDistrictFilter(GJFilter allFilterDistrictFilter,
            DistrictInfor districtInfor, StreetInfor streetInfor) {
        // The current city is fetched first because the chosen district and street positions are
        // written back onto it as a side effect.
        Cityinfor currentCity = DataCore.getCurrentCityInfo(GJApplication.getContext());

        GJFilter districtFilter = new GJFilter();
        districtFilter.setFieldName(allFilterDistrictFilter.getFieldName());
        districtFilter.setDisplayName(allFilterDistrictFilter.getDisplayName());
        districtFilter.setValueType(allFilterDistrictFilter.getValueType());

        // 全部区域
        districtFilter.setCurValue(null);
        // With both selections null, the filter stands for all districts. Only the field name,
        // display name and type are copied from the source filter; its items, default and showable
        // flag are not.
        districtFilter.setCurSubValue(null);

        if (districtInfor != null) {

            GJFilterItem filterItem = new GJFilterItem();
            // The selected value is the district's script index as text, which is what the query
            // uses. The item's name stays "".
            filterItem.setValue(String.valueOf(districtInfor.scriptIndex));
            districtFilter.setCurValue(filterItem);
            districtFilter.setCurSubValue(null);
            // indexOf compares with equals. The city's currentDistrictIndex becomes -1 if the
            // district is not in its list.
            int districtIndex = currentCity.districtList.indexOf(districtInfor);
            currentCity.currentDistrictIndex = districtIndex;
        }

        if (streetInfor != null) {
            // 商圈代替之前的小区域
            GJFilterItem filterItem = new GJFilterItem();
            // The street is stored as the sub value, in place of any smaller area, using its
            // script index as text.
            filterItem.setValue(String.valueOf(streetInfor.scriptIndex));
            districtFilter.setCurSubValue(filterItem);

            // The street position is found in the given district's street list, not through the
            // city, and is stored on the current city.
            int streetIndex = districtInfor.streetList.indexOf(streetInfor);
            currentCity.currentStreetIndex = streetIndex;
        }
        return districtFilter;
    }
}
