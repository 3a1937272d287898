package com.oblalor.android.publish.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

/**
 * Logs event 34 before finishing, so this exit path is always recorded.
 */
final class ExitStatClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    ExitStatClickListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ClientApplication.getInstance().logEvent(34);
        activity.finish();
    }
}
