/*
 * Runs a one-ahead prefetch: a subclass starts a load in onLoadData and reports it through
 * onLoadComplete. loadData either hands a parked result to the listeners at once, or marks the
 * caller as waiting so that the next completion is delivered directly. After each delivery,
 * another load starts while hasMoreData is true, so a result is usually parked ahead of the next
 * request. loadData and onLoadComplete share the parked result and the waiting flag under the
 * instance lock.
 */
package com.oblalor.android.data.cache;

import java.util.ArrayList;

public abstract class DataPreloader {
    /**
     * The finished load that no caller has taken yet; null when nothing is parked.
     */
    private Object mData1;

    /**
     * Set by loadData and cleared once a result is delivered, so onLoadComplete knows whether to
     * fire the listeners or park the result.
     */
    private boolean mWaitingForData;

    private ArrayList<OnDataReadyListener> mOnDataReadyListeners = new ArrayList<OnDataReadyListener>();

    public void addOnDataReadyListener(OnDataReadyListener l) {
        mOnDataReadyListeners.add(l);
    }

    /**
     * 预加载数据
     */
    public synchronized void loadData() {
        if (mOnDataReadyListeners == null)
            return;
        mWaitingForData = true;
        if (mData1 != null) {
            fireCallback(mData1);
            mData1 = null;
            mWaitingForData = false;
        }
        if (hasMoreData()) {
            onLoadData();
        }
    }

    /**
     * 是否还有更多数据
     */
    public boolean hasMoreData() {
        return true;
    }

    /** Whether a finished load is parked, waiting for loadData. */
    public synchronized boolean hasPreloadedData() {
        return mData1 != null;
    }

    public void invalidateData() {
        mData1 = null;
    }

    /**
     * 开始加载数据
     */
    protected abstract void onLoadData();

    protected final synchronized void onLoadComplete(Object data) {
        mData1 = data;
        if (mWaitingForData) {
            if (mOnDataReadyListeners != null) {
                fireCallback(mData1);
                mData1 = null;
            }
            mWaitingForData = false;
        }
        // Starts the next prefetch only when this result was handed out; a parked result stops the
        // chain until loadData takes it.
        if (mData1 == null && hasMoreData()) {
            onLoadData();
        }
    }

    private void fireCallback(Object data) {
        for (OnDataReadyListener l : mOnDataReadyListeners) {
            l.onDataReady(data);
        }
    }

    public static interface OnDataReadyListener {
        public void onDataReady(Object data);
    }

    public abstract String getCacheKey();

    public static int getPageCount(int dataCount, int pageSize) {
        // Ceiling division: 25 items at 10 per page gives 2 + 1 = 3 pages; a pageSize of 0 throws
        // ArithmeticException.
        return dataCount / pageSize + (dataCount % pageSize > 0 ? 1 : 0);
    }

    public static boolean hasMorePage(int firstPage, int index, int pageCount) {
        // With firstPage 1 and 3 pages, index 1 or 2 gives true and index 3 gives false.
        return (index < pageCount + firstPage - 1);
    }
}
