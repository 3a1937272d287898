/*
 * Reloads the history list when a broadcast with the UPDATE_DATA action arrives; broadcasts with
 * any other action are ignored.
 */
package com.oblalor.android.garield.searchroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HistoryUpdateReceiver extends BroadcastReceiver {
    final IntentHistoryActivity activity;

    private HistoryUpdateReceiver(IntentHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored; it only exposes the private constructor to the package.
     */
    HistoryUpdateReceiver(IntentHistoryActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.oblalor.android.garield.searchroom.IntentHistoryActivity.UPDATE_DATA")) {
            activity.reloadRequests();
        }
    }
}
