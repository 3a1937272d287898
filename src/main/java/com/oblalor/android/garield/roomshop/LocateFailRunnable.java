/*
 * Cleans up after a failed location request on the UI thread. It dismisses the location dialog and
 * the pending dialog when they exist, calls stopRequestingLocation with false, and shows a toast
 * asking the user to locate again.
 */
package com.oblalor.android.garield.roomshop;

final class LocateFailRunnable implements Runnable {
    final HouseShopMapActivity activity;

    LocateFailRunnable(final HouseShopMapActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void run() {
        if (activity.locationDialog != null) {
            activity.locationDialog.dismiss();
        }
        HouseShopMapActivity.stopRequestingLocation(activity, false);
        if (activity.pendingDialog != null) {
            activity.pendingDialog.dismiss();
        }
        activity.toast("定位失败，请重新定位!");
    }
}
