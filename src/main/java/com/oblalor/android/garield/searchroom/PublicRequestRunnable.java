/*
 * Runs on the UI thread and passes the filters of the VersionedFilter body to applyFilterItems;
 * the cast relies on PublicRequestCallback having checked the body type first.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.HttpTask;

final class PublicRequestRunnable implements Runnable {
    final PublicRequestCallback parent;
    final HttpTask event;

    PublicRequestRunnable(PublicRequestCallback parent, HttpTask event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public final void run() {
        parent.activity
                .applyFilterItems(
                        ((VersionedFilter) event.body).filters);
    }
}
