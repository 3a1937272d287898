/*
 * Dialog button handler that dismisses the dialog it belongs to, whichever button index was
 * pressed.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MemberCenterActivity activity;

    DismissDialogListener(final MemberCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
