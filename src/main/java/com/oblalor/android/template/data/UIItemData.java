/*
 * Holds one displayed row of a template: key, label, value, hint, validation string, selection
 * index, option maps for single and multiple choice, click action and sync flag. release() nulls
 * the text fields, resets mIndex and clears mPerValues.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.datamode.IData;

import java.util.LinkedHashMap;

/**
 * UIComponentDate中显示的每行数据的数据结构
 */
public final class UIItemData implements IData {
    /**
     * key 值，是用来标识这个数据的键值
     */
    public CharSequence mKey;

    /**
     * 每个item显示的名字，比如租房类型
     */
    public CharSequence mLabel;

    /**
     * 每个item显示的值，比如 ，整租
     */
    public CharSequence mValue;

    /**
     * 是根据用户交互的引导提示，用来显示不能为空或者小于多少字符
     */
    public CharSequence mTip;

    /**
     * 用来检查用户输入的内容是否满足要求，比如，电话号码，电子邮箱 ， ua 等
     */
    public CharSequence mCheckString;

    /**
     * 用来描述这个用户这个控件是否被选中，注意，只有是单选的item才有意义
     */
    public int mIndex;

    /**
     * item内容如果是集合，则在此列出,注意，
     * 当前item如果支持单选，那么用Integer，否则使用boolean
     */
    public LinkedHashMap<CharSequence, Integer> mPerValues;

    /**
     * item内容如果是集合，则在此列出
     * 当前item如果支持多选，那么用String。
     */
    public LinkedHashMap<CharSequence, CharSequence> mPerCharValues;

    /**
     * 用来保存这个item的点击操作，比如弹出选择列表或者删除item
     */
    public CharSequence mClickAction;

    /**
     * 当前行是否是ui分组中的最后一行
     */
    public boolean isUIComponentTail;

    public String mOnclick;

    public boolean mSyncSupport;

    @Override
    public void release() {
        mKey = null;
        mLabel = null;
        mTip = null;
        mCheckString = null;
        mClickAction = null;
        mValue = null;
        // 0 is the same value a newly created object starts with.
        mIndex = 0;
        // mPerCharValues, mOnclick, mSyncSupport and isUIComponentTail are not touched here, so
        // they keep their contents after release.
        if (mPerValues != null) {
            mPerValues.clear();
            mPerValues = null;
        }

    }

}
