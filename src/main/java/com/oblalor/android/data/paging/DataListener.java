package com.oblalor.android.data.paging;

/**
 * Told by a data loader when its data has arrived.
 */
public interface DataListener {
    public void onData(Object data);
}
