/*
 * Parsed post list result: the reported total and the raw posts list.
 */
package com.oblalor.android.myinfo.adapter;

import java.util.ArrayList;

/**
 * 读取服务器接口数据
 */
public final class PostList {
    public int total;

    public ArrayList posts;
}
