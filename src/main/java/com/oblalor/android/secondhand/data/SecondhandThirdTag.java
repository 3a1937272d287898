/*
 * Collects, for a second-level tag tree, the third-level tag groups found in a JSON object keyed
 * by sub-item id. The constructor walks every sub-item of every item in the given second tag. For
 * each sub-item id that the JSON maps to a non-null value, it builds a SecondhandThirdTagItem and
 * appends it through addSecondhandThirdTagItem.
 */
package com.oblalor.android.secondhand.data;

import java.util.Vector;

import org.json.JSONObject;

/**
 * Title: 二级标签中的二级子标签<br/>
 */
public class SecondhandThirdTag
{
    /**
     * Created lazily on the first add, so it stays null when no sub-item id matched; callers of
     * getItems must handle null.
     */
    private Vector<SecondhandThirdTagItem> items;// 所有的二级子标签

    public SecondhandThirdTag(JSONObject thirdTag, SecondhandSecondTag secondTag)
    {
        if (secondTag != null) {
            Vector<SecondhandSecondTagItem> items = secondTag.getSecondTagItems();
            for (SecondhandSecondTagItem item : items) {
                Vector<SecondhandSecondTagSubItem> subItems = item.getSecondTagSubItems();
                for (SecondhandSecondTagSubItem subItem : subItems) {
                    // A null JSON object or null id skips the sub-item; isNull also treats a key
                    // mapped to JSON null as absent.
                    if (thirdTag != null && subItem.getId() != null && !thirdTag.isNull(subItem.getId())) {
                        SecondhandThirdTagItem secondhandThirdTagItem = new SecondhandThirdTagItem(
                                thirdTag, subItem.getId());
                        addSecondhandThirdTagItem(secondhandThirdTagItem);
                    }
                }
            }
        }
    }

    public void addSecondhandThirdTagItem(SecondhandThirdTagItem item)
    {
        if (items == null) {
            items = new Vector<SecondhandThirdTagItem>();
        }

        items.add(item);
    }

    public Vector<SecondhandThirdTagItem> getItems()
    {
        return items;
    }

}
