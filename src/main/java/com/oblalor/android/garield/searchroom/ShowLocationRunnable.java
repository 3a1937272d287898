/*
 * Writes a fixed prefix plus the located address into the locate task's view, and does nothing
 * when either the activity's location info or the view is null.
 */
package com.oblalor.android.garield.searchroom;

final class ShowLocationRunnable implements Runnable {
    final LocateResultCallback callback;

    ShowLocationRunnable(LocateResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.locateTask.activity.locationInfo != null && callback.locateTask.view != null) {
            callback.locateTask.activity.updateLocationView(callback.locateTask.view, "当前位置:" + callback.locateTask.activity.locationInfo.getAddress());
        }
    }
}
