/*
 * Confirm action of the call dialog: it reads the phone from its PhoneCallClickListener and starts
 * an ACTION_CALL intent with a tel: URI from the adapter's activity.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PhoneDialListener implements DialogInterface.OnClickListener {
    final PhoneCallClickListener owner;
    PhoneDialListener(PhoneCallClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("tel:" + this.owner.phone);
        Intent intent = new Intent("android.intent.action.CALL", uri);
        this.owner.owner.activity.startActivity(intent);
    }
}
