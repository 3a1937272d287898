/*
 * Retry button for a failed SMS-delete list fetch. It calls loadMore on the activity without
 * changing page, so the page value already set is used again.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class SmsDeleteRetryListener implements android.content.DialogInterface.OnClickListener {
    final SmsDeleteListCallback owner;

    SmsDeleteRetryListener(SmsDeleteListCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.loadMore();
    }
}
