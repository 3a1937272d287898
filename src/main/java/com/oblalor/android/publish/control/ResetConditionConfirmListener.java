/*
 * Confirm button of the reset prompt. It dismisses the dialog, clears the conditions with
 * resetConditions, and then calls reloadData.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class ResetConditionConfirmListener implements DialogInterface.OnClickListener {

    final TopConditionActivity activity;

    ResetConditionConfirmListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetConditions();
        activity.reloadData();
    }
}
