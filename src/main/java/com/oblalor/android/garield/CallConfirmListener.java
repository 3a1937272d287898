/*
 * Dialog click listener that places a call to the stored number with ACTION_CALL and a tel: URI
 * from the image activity; ACTION_CALL dials without a further prompt and needs the CALL_PHONE
 * permission.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallConfirmListener implements DialogInterface.OnClickListener {
    final DisplayContentImageActivity activity;
    final String phone;
    CallConfirmListener(DisplayContentImageActivity act, String ph) {
        this.activity = act;
        this.phone = ph;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        Uri uri = Uri.parse("tel:" + this.phone);
        Intent intent = new Intent("android.intent.action.CALL", uri);
        this.activity.startActivity(intent);
    }
}
