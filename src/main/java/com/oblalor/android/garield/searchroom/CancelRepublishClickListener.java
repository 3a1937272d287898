/*
 * Dialog button handler: whatever button index is passed, it dismisses the progress shown by the
 * shared ResponseSender instance.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

final class CancelRepublishClickListener implements DialogInterface.OnClickListener {

    final PublicRequestActivity activity;

    CancelRepublishClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ResponseSender.getInstance().dismissProgress();
    }
}
