/*
 * Runnable that asks MainActivity to refresh its unread count when it runs.
 */
package com.oblalor.android.garield;

final class MainInitTask implements Runnable {
    final MainActivity mainActivity;

    MainInitTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        this.mainActivity.updateUnreadCount();
    }
}
