/*
 * Removes the member center's managed dialog with id 1 when a button is pressed, so the next
 * request for that id builds the dialog again instead of reusing the old one.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class RemoveDialogClickListener implements DialogInterface.OnClickListener {
    final MemberCenterActivity activity;

    RemoveDialogClickListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(1);
    }
}
