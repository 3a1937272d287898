package com.oblalor.android.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选视图基础接口；
 */
public interface FilterViewListener {
    /**
     * 设置事件监听器；
     */
    void setListener(FilterDataListener dataListener);

    /**
     * 设置筛选条目；
     */
    void setItems(ArrayList items);

    /**
     * 设置已有的筛选条件；
     */
    void setFilters(HashMap filters);

    /**
     * 返回是否有筛选状态；
     */
    boolean hasSelection();
}
