package com.oblalor.im.store;

import com.oblalor.android.exwebim.data.IMData;

/**
 * Told by ChatDataManager each time received chat data has been stored.
 */
public interface StoreListener {
    void onStored(IMData data);
}
