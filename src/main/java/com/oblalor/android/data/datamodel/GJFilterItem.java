/*
 * Holds one option of a filter: a display name, the value sent to the query, an upper and lower
 * range bound and a field. It can be built from JSON keys "n", "v", "u" and "l", and saved or
 * loaded as five strings in a fixed order through writeObject and readObject.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.data.datamode.Serialized;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 筛选条件选项.如：品牌---本田、宝马、奥迪。 "品牌"为筛选条件属性，类GJFilter；"本田","宝马","奥迪"为属性值对象， 类GJFilterItem.
 * 
 */
public class GJFilterItem implements Serialized, Serializable {
    private static final long serialVersionUID = 2631273125647290221L;
    private static final String KEY_N = "n";
    private static final String KEY_V = "v";
    private static final String KEY_U = "u";
    private static final String KEY_L = "l";

    /**
     * 显示名
     */
    protected String name = "";
    /**
     * 属性值--脚本查询参数的值
     */
    private String value = "";
    /**
     * 范围值,上限
     */
    private String upRange = "";
    /**
     * 范围值,下限
     */
    private String lowRange = "";
    /**
     * 脚本查询参数
     */
    private String field = "";

    public GJFilterItem() {
    }

    /**
     * Each of the five strings is stored as given, including null. writeObject later writes null
     * as "".
     */
    public GJFilterItem(String name, String value, String up, String low, String field) {
        this.name = name;
        this.value = value;
        this.upRange = up;
        this.lowRange = low;
        this.field = field;
    }

    public GJFilterItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The JSON does not carry the field, so it stays "". Missing keys become "" through
            // optString.
            name = jsonObject.optString(KEY_N);
            value = jsonObject.optString(KEY_V);
            upRange = jsonObject.optString(KEY_U);
            lowRange = jsonObject.optString(KEY_L);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUpRange() {
        return upRange;
    }

    public void setUpRange(String up) {
        upRange = up;
    }

    public String getLowRange() {
        return lowRange;
    }

    public void setLowRange(String low) {
        lowRange = low;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    @Override
    public void readObject(DataInputStream is) throws IOException {
        // The order is name, value, upper range, lower range, field. It must match writeObject,
        // because readUTF reads strings in sequence with no keys.
        name = is.readUTF();
        value = is.readUTF();
        upRange = is.readUTF();
        lowRange = is.readUTF();
        field = is.readUTF();
    }

    @Override
    public void writeObject(DataOutputStream os) throws IOException {
        // writeUTF does not accept null, so each null field is written as "". A round trip
        // therefore turns null into "".
        if (name == null) {
            os.writeUTF("");
        } else {
            os.writeUTF(name);
        }

        if (value == null) {
            os.writeUTF("");
        } else {
            os.writeUTF(value);
        }

        if (upRange == null) {
            os.writeUTF("");
        } else {
            os.writeUTF(upRange);
        }

        if (lowRange == null) {
            os.writeUTF("");
        } else {
            os.writeUTF(lowRange);
        }

        if (field == null) {
            os.writeUTF("");
        } else {
            os.writeUTF(field);
        }
    }

    public GJFilterItem cloneObject() {
        // All five strings are passed to a new item. Strings cannot be changed, so editing the
        // copy through its setters does not affect the source.
        GJFilterItem item = new GJFilterItem(name, value, upRange, lowRange, field);
        return item;
    }
}
