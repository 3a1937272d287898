/*
 * Holds the third-level sub-items listed under one second-level sub-item id. The constructor reads
 * the JSON array stored at that id and turns each element into a SecondhandThirdTagSubItem,
 * appending each one to a lazily created vector.
 */
package com.oblalor.android.secondhand.data;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondhandThirdTagItem
{
    /**
     * Ends up holding only the last sub-item built by the constructor loop.
     */
    private SecondhandThirdTagSubItem thirdTagSubItem;
    private Vector<SecondhandThirdTagSubItem> thirdTagSubItems;// 二级子标签对应的所有三级子标签
    private String parentId;// 二级子标签的id

    public String getParentId()
    {
        return parentId;
    }

    public SecondhandThirdTagItem(JSONObject thirdTag, String id)
    {
        // With a null JSON object or an empty id, parentId and the vector both stay null.
        if (thirdTag != null && !TextUtils.isEmpty(id)) {
            parentId = id;
            JSONArray array = thirdTag.optJSONArray(id);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject yields null for a non-object element; the sub-item constructor
                    // then leaves its fields unset, yet the sub-item is still added.
                    JSONObject jsonitem = array.optJSONObject(i);
                    thirdTagSubItem = new SecondhandThirdTagSubItem(jsonitem);
                    addSecondhandThirdTagSubItem(thirdTagSubItem);
                }
            }
        }
    }

    public void addSecondhandThirdTagSubItem(SecondhandThirdTagSubItem subItem)
    {
        if (thirdTagSubItems == null) {
            thirdTagSubItems = new Vector<SecondhandThirdTagSubItem>();
        }

        thirdTagSubItems.add(subItem);
    }

    public Vector<SecondhandThirdTagSubItem> getThirdTagSubItems()
    {
        return thirdTagSubItems;
    }
}
