/*
 * Declares three setup steps, views, listeners and data, for screens to implement.
 */
package com.oblalor.android.garield.searchroom;

/**
 * 搜索找房基类
 */
public interface SearchRoomBase {
    void initViews();

    void setListenerForView();

    void initDatas();
}
