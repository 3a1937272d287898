/*
 * Dialog button handler that removes the activity's managed dialog 547, so onCreateDialog builds
 * it again if it is shown later.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * Declines the paid refresh: closes its dialog.
 */
final class PayCancelListener implements DialogInterface.OnClickListener {
    final MemberCenterActivity activity;

    PayCancelListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(547);
    }
}
