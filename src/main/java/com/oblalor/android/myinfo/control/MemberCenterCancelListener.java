/*
 * Closes the member center activity when a dialog it is attached to is cancelled, for example with
 * the back key, so cancelling that dialog also leaves the screen.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class MemberCenterCancelListener implements DialogInterface.OnCancelListener {
    final MemberCenterActivity activity;

    MemberCenterCancelListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
