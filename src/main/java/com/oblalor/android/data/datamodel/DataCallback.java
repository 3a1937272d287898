/*
 * Listener notified when data changes and when data finishes loading for a broker.
 */
package com.oblalor.android.data.datamodel;

public interface DataCallback {
    void onDataChanged();

    void onDataLoaded(BrokerInfo owner);
}
