package com.oblalor.android.garield.searchroom;

/**
 * 搜索找房基类
 */
public abstract class SearchRoomBase {
}
