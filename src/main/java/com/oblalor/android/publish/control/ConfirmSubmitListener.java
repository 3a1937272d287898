/*
 * Positive button of the submit confirmation. It closes the dialog, shows dialog 100, and then
 * sends the params captured at construction through sendSubmit.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * 确认提交
 */
final class ConfirmSubmitListener implements DialogInterface.OnClickListener {

    final TopConditionActivity activity;

    final HashMap params;

    ConfirmSubmitListener(TopConditionActivity activity, HashMap params) {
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
