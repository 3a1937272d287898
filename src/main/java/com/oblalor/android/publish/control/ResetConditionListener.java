/*
 * Reset button handler. It closes the dialog first, then runs resetConditions and reloadData in
 * that order.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/**
 * 重置按钮响应器
 */
final class ResetConditionListener implements DialogInterface.OnClickListener {

    final TopConditionActivity activity;

    ResetConditionListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetConditions();
        activity.reloadData();
    }
}
