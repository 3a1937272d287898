/*
 * Finishes PhoneCreditActivity when a dialog it is attached to is cancelled, so dismissing that
 * dialog also leaves the screen.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class PhoneCreditCancelListener implements DialogInterface.OnCancelListener {
    final PhoneCreditActivity activity;

    PhoneCreditCancelListener(PhoneCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
