/*
 * Dialog click listener that closes the dialog first and then starts a call to the stored number
 * from the owner's activity.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallDialogListener implements DialogInterface.OnClickListener {
    final DailyButtonListener owner;
    final String phone;
    CallDialogListener(DailyButtonListener listener, String phone) {
        this.owner = listener;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse("tel" + "://" + this.phone);
        Intent intent = new Intent("android.intent.action.CALL", uri);
        this.owner.activity.startActivity(intent);
    }
}
