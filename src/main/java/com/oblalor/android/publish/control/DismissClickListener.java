/*
 * Dialog button handler that closes its dialog and does nothing else.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final TopConditionActivity activity;

    DismissClickListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
