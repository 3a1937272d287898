package com.oblalor.android.ui;

import com.oblalor.android.data.datamodel.Filter;
import com.oblalor.android.data.datamodel.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用筛选控件接口。
 */
public interface FilterControl {

    /**
     * 为筛选条件设定监听函数。
     * 
     * @param listener 监听函数
     */
    void setOnFilterItemSelectedListener(FilterView.OnFilterItemSelectedListener listener);

    /**
     * 设置筛选条件。
     */
    void setFilters(ArrayList<Filter> filters);

    /**
     * 根据参数更新当前筛选选项。
     * 
     * @param performStatistic 是否进行筛选结果统计
     */
    void updateSelectedFilterItems(HashMap<String, FilterItem> map, boolean performStatistic);

    /**
     * 返回当前已选择的筛选选项。
     */
    ArrayList<FilterItem> getSelectedFilterItems();
}
