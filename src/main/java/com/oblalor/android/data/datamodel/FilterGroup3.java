/*
 * Models one filter group and its tree of FilterOption2 choices, built from JSON by fromJson and
 * exposed through TreeNode with the group as root. fromJson reads the group's keys, parses options
 * only for single-select groups, and applies category-specific changes: a leading extra option for
 * base_tag when categoryId is 14, and removal of the "-1" option from minor_category for
 * categoryId 6 with scriptIndex 1. initPinDates replaces one date filter's options with a 不限
 * choice plus 20 days from today. hide and restore move options out of and back into children by
 * name, remembering each one's former index in hiddenItems.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.ui.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Root of a filter tree. Its children are FilterOption2 items whose getParent returns this
 * group. A group may have no options at all, and then children is null.
 */
public final class FilterGroup3 implements TreeNode, Serializable
{
    private static final long serialVersionUID = 4542784742710388378L;
    public String key;
    public String name;
    /**
     * Set only when "sd" equals 1 in fromJson.
     */
    public boolean defaultSelected;
    /**
     * Null for editable groups and for single-select groups without a "vs" array.
     */
    public ArrayList children;
    public String url;
    /**
     * Holds FILTER_TYPE_SINGLE_SELECT or FILTER_TYPE_EDITABLE; the constructor defaults to single
     * select.
     */
    public int type;

    /**
     * Hidden options, each mapped to the index it had when hidden. This is transient, so a serialized
     * copy restores nothing.
     */
    private transient HashMap hiddenItems;

    public FilterGroup3()
    {
        this.type = FILTER_TYPE_SINGLE_SELECT;
    }

    
    /**
     * Searches each top-level option and, through findByValue, its whole subtree, returning the
     * first option whose value matches. Returns null when nothing matches or there are no
     * children.
     */
    public final FilterOption2 findItem(String value)
    {
        if (children != null)
        {
            for (Iterator i = children.iterator(); i.hasNext();)
            {
                FilterOption2 ret = ((FilterOption2) i.next()).findByValue(value);
                if (ret != null)
                {
                    return ret;
                }
            }
        }

        return null;
    }


    public static final int FILTER_TYPE_SINGLE_SELECT = 0;
    public static final int FILTER_TYPE_EDITABLE = 1;


    /**
     * Returns a new list holding the same option objects, so adding or removing entries in the
     * result leaves this group unchanged, while changes made to the options themselves do show.
     */
    @Override
    public final ArrayList getChildren()
    {
        if (children != null)
        {
            ArrayList selectOptions = new ArrayList();
            for (int i = 0; i < children.size(); i++)
            {
                Object selectOption = children.get(i);
                selectOptions.add(selectOption);
            }

            return selectOptions;
        }
        else
        {
            return null;
        }
    }


    /**
     * 从JSONObject中解析Filter，解析失败时返回null
     *
     * @param o 筛选项的JSON数据
     * @param info 当前分类信息，可为null
     * @return 解析得到的Filter
     */
    public static FilterGroup3 fromJson(JSONObject o, VersionedFilter info)
    {
        // Any exception, such as a missing "n" or "f" key or a bad option, is logged and turns the
        // whole group into null.
        try
        {
            FilterGroup3 filter = new FilterGroup3();
            // getString throws when the key is absent, which makes both name and key required.
            filter.name = o.getString("n");
            filter.key = o.getString("f");

            filter.url = o.optString("u", "");
            filter.defaultSelected = o.optInt("sd", 0) == 1;
            // Only the exact text "text" makes a group editable; a missing "t" defaults to
            // "normal" and so to single select.
            filter.type = o.optString("t", "normal").equals("text") ? FILTER_TYPE_EDITABLE : FILTER_TYPE_SINGLE_SELECT;

            if (filter.type == FILTER_TYPE_SINGLE_SELECT)
            {
                JSONArray array = o.optJSONArray("vs");
                if (array != null)
                {
                    filter.children = new ArrayList();
                    for (int j = 0; j < array.length(); j++)
                    {
                        // Options are parsed recursively with the same info, so the category rules
                        // apply at every depth.
                        FilterOption2 selectOption = FilterOption2.fromJson(array.getJSONObject(j), filter, info);
                        // FilterOption2.fromJson does not set the parent of a top-level option, so
                        // it is set here.
                        selectOption.parent = filter;
                        filter.children.add(selectOption);
                    }
                }

                // For categoryId 14, the base_tag group gets a new option whose value is info.url,
                // or "-1" when the url is null or empty.
                if (info != null && info.categoryId == 14 && filter.key.equals("base_tag"))
                {
                    FilterOption2 selectOption = new FilterOption2("全部" + filter.name,
                            TextUtils.isEmpty(info.url) ? "-1" : info.url, filter.key);
                    selectOption.parent = filter;
                    // Inserted at index 0, so the added option appears before all the parsed ones.
                    filter.children.add(0, selectOption);
                }

                // 汽车特殊处理，删除值为-1的选项
                if (info != null && info.categoryId == 6 && info.scriptIndex == 1 && filter.key.equals("minor_category"))
                {
                    if (null != filter.children)
                    {
                        int childrenCount = filter.children.size();
                        // Only the first option whose value is "-1" is removed; the loop stops
                        // right after, so the shifted indices are never read.
                        for (int c = 0; c < childrenCount; c++)
                        {
                            FilterOption2 item = (FilterOption2) filter.children.get(c);
                            if (item.value.equals(String.valueOf(-1)))
                            {
                                filter.children.remove(c);
                                break;
                            }
                        }
                    }
                }
            }

            return filter;
        }
        catch (Exception e)
        {
            Logger.error("Filter", e);
            return null;
        }
    }

    /**
     * 初始化拼车出发日期选项：“不限”及从当前日期起的20天
     * @param filter 筛选项
     * @param categoryId 分类Id
     * @param scriptIndex 子Id
     */
    public static void initPinDates(FilterGroup3 filter, int categoryId, int scriptIndex)
    {
        // Acts only for categoryId 6, scriptIndex 9 and the key pin_che_start_unixtime; any other
        // filter is left unchanged. filter must not be null.
        if (6 == categoryId && 9 == scriptIndex && filter.key.equals("pin_che_start_unixtime"))
        {
            // Replaces any options parsed earlier.
            filter.children = new ArrayList();
            long nowday = ClientApplication.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(nowday);
            filter.children.add(new FilterOption2("不限", "-1", filter.key));
            // Yields 21 options in all: the "-1" option plus 20 consecutive days starting today,
            // so the last one is 19 days after today. Each day is labelled with month and day, and
            // its value is in yyyy-MM-dd form.
            for (int i = 0; i < 20; i++)
            {
                FilterOption2 selectOption = new FilterOption2(
                        DateFormatUtils.format(cal.getTimeInMillis(), "MM月dd日"),
                        DateFormatUtils.format(cal.getTimeInMillis(), "yyyy-MM-dd"), filter.key);
                filter.children.add(selectOption);
                // Calendar.add carries across month and year ends, so the days stay consecutive.
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
    }


    @Override
    public final boolean equals(Object anObject)
    {
        if (anObject instanceof FilterGroup3)
        {
            FilterGroup3 anotherFilter = (FilterGroup3) anObject;
            // Two groups are equal when their keys are equal, regardless of name or options.
            return anotherFilter.key.equals(key);
        }
        else
        {
            return false;
        }
    }


    @Override
    public final String getName()
    {
        return name;
    }


    @Override
    public final TreeNode getParent()
    {
        return null;        // no parent node
    }


    @Override
    public final Object getData()
    {
        // The group itself serves as the node's data.
        return this;
    }

    /**
     * 隐藏指定名字的子项
     *
     * @param name 要隐藏的项的名字
     */
    public final void hide(String name)
    {
        // Only the first option with a matching name is removed, and its index before removal is
        // stored as the map value. The method returns right after, so the loop never reads past
        // the shortened list.
        if (this.children != null)
        {
            for (int i = 0, count = children.size(); i < count; i++)
            {
                FilterOption2 option = (FilterOption2) children.get(i);
                if (option.name.equals(name))
                {
                    if (hiddenItems == null)
                    {
                        // Created on first use; because the field is transient, it is also null
                        // after deserialization.
                        hiddenItems = new HashMap();
                    }
                    hiddenItems.put(option, i);
                    children.remove(i);
                    return;
                }
            }
        }
    }
    
    /**
     * 恢复之前隐藏的项
     *
     * @param name 要恢复的项的名字
     */
    public final void restore(String name)
    {
        // Does nothing before any hide, or when children is null.
        if (hiddenItems != null && children != null)
        {
            for (Iterator iterator = hiddenItems.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                FilterOption2 option = (FilterOption2) entry.getKey();
                if (option.name.equals(name))
                {
                    int pos = (Integer) entry.getValue();
                    // The stored index is clamped to the current size. For example, an option
                    // hidden at index 5 with only 3 options now left is added at index 3, the end.
                    if (pos > children.size())
                    {
                        pos = children.size();
                    }
                    // When several hidden options share a name, the first entry found by HashMap
                    // iteration is used, and that order is not defined.
                    children.add(pos, entry.getKey());
                    return;
                }
            }
        }
    }

}
