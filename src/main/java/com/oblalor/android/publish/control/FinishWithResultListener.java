/*
 * Closes the activity from a dialog button. When fortopType is not -1, it first hands that value
 * back to the caller under extra_key_fortop_type with result code 103. Otherwise the activity
 * finishes without setting a result here.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.content.Intent;

final class FinishWithResultListener implements DialogInterface.OnClickListener {

    final TopConditionActivity activity;

    FinishWithResultListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.fortopType != -1) {
            Intent intent = new Intent();
            intent.putExtra("extra_key_fortop_type", activity.fortopType);
            activity.setResult(103, intent);
        }
        activity.finish();
    }
}
