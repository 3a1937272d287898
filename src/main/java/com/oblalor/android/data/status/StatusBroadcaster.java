package com.oblalor.android.data.status;

import android.content.Context;
import android.content.Intent;

import com.oblalor.android.data.constant.IActionLib;

/**
 * Broadcasts that user statuses have changed once a status query has finished.
 */
final class StatusBroadcaster implements OnGetUserStatusListener {
    final Context context;

    StatusBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void onGetUserStatusCompleted(boolean success) {
        context.sendBroadcast(new Intent(IActionLib.ACTION_WEB_IM_USER_STATUS_CHANGE));
    }
}
