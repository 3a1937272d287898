/*
 * Toasts the status message of the RefreshResult captured at construction, reaching the activity
 * through the ServiceShopCallback held in the field named activity.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.data.datamodel.RefreshResult;

final class RefreshToastRunnable implements Runnable {
    final RefreshResult result;
    final ServiceShopCallback activity;

    RefreshToastRunnable(ServiceShopCallback activity, RefreshResult rr) {
        this.activity = activity;
        this.result = rr;
    }

    @Override
    public final void run() {
        activity.activity.toast(result.getStatusMessage());
    }
}
