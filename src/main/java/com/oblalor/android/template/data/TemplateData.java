/*
 * Holds the display content of one publish template: a vector of UI component data plus its name,
 * ID, category, sub-category and photo URIs. release() clears and drops the collections and the
 * name.
 */
package com.oblalor.android.template.data;

import android.net.Uri;

import com.oblalor.android.data.datamode.IData;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 发布模板里面用来显示的内容元素数据
 */
public final class TemplateData implements IData {

    /**
     * UIComponent的数量
     */
    public int mUIComponentNum;

    /**
     * UIComponent的vector数组
     */
    public Vector<IData> mUIComponentData;

    public CharSequence mName;

    public int mID;

    public int mCategory;

    public int mMicroCategory;

    public ArrayList<Uri> mRecoveryPhotoUris;

    @Override
    public void release() {
        // mUIComponentNum, mID, mCategory and mMicroCategory keep their values after release; only
        // references are dropped.
        if (mRecoveryPhotoUris != null) {
            mRecoveryPhotoUris.clear();
            mRecoveryPhotoUris = null;
        }
        mName = null;
        if (mUIComponentData != null) {
            mUIComponentData.clear();
            mUIComponentData = null;
        }
    }

}
