/*
 * Mutable holder bundling a page of data, paging values, a request code and a cache-read listener.
 */
package com.oblalor.android.data.cache;

public class DataLoaderEntity {
    public PageData pageData;
    public int from;
    public boolean isNext;
    public int requestcode;
    public OnReadCacheListener onReadCacheListener;
}
