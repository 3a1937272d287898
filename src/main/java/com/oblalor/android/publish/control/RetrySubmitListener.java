/*
 * Retry button of the submit error dialogs. It dismisses the dialog, shows dialog 100, and resends
 * the same params, so a retry repeats the request unchanged.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * 重试按钮监听器
 */
final class RetrySubmitListener implements DialogInterface.OnClickListener {

    final TopConditionActivity activity;

    final HashMap params;

    RetrySubmitListener(TopConditionActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showDialog(100);
        activity.sendSubmit(params);
    }
}
