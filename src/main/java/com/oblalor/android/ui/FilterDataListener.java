package com.oblalor.android.ui;

import java.util.ArrayList;

/**
 * 筛选事件接口；
 */
public interface FilterDataListener {
    /**
     * 筛选条目变化时回调；
     */
    void onItemsChanged(ArrayList items);
}
