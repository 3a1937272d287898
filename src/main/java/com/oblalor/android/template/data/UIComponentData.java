/*
 * Groups the item data of one UI section of a template with a layout type and an item count;
 * release() clears and drops the item vector while leaving mType and mItemNum unchanged.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.datamode.IData;

import java.util.Vector;

/**
 * TemplateData对象中的数据模型，是给用户显示的以组的形式显示的数据
 */
public final class UIComponentData implements IData {
    /**
     * 显示模板类型，分为，
     * 0，正常显示只有一列的
     * 1，以两列显示的
     */
    public int mType;

    /**
     * 包含的数据个数
     */
    public int mItemNum;

    /**
     * 每行显示数据的对象集合
     */
    public Vector<IData> mItemData;

    @Override
    public void release() {
        if (mItemData != null) {
            mItemData.clear();
            mItemData = null;
        }
    }
}
