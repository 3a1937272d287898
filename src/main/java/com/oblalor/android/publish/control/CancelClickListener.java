/*
 * Dialog button handler that just dismisses the dialog it belongs to, leaving the activity's
 * fields untouched.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final TopConditionActivity activity;

    CancelClickListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
