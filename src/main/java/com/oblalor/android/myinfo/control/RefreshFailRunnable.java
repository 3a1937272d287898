/*
 * Toasts the message RefreshResult produces for refreshState -3, reaching the activity through the
 * given ServiceShopCallback; the field named activity holds that callback.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.data.datamodel.RefreshResult;

final class RefreshFailRunnable implements Runnable {
    final ServiceShopCallback activity;

    RefreshFailRunnable(ServiceShopCallback activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RefreshResult rr = new RefreshResult();
        rr.refreshState = -3;
        activity.activity.toast(rr.getStatusMessage());
    }
}
