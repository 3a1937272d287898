/*
 * Positive-button handler for the bind-phone dialog from ConfirmPhoneClickListener. It reaches the
 * activity through that owner's host and starts the phone credit screen with request code 7.
 */
package com.oblalor.android.details.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.myinfo.control.PhoneCreditActivity;

final class GoPhoneCreditDialogListener implements DialogInterface.OnClickListener {
    final ConfirmPhoneClickListener owner;

    GoPhoneCreditDialogListener(ConfirmPhoneClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.owner.host.activity, PhoneCreditActivity.class);
        this.owner.host.activity.startActivityForResult(intent, 7);
    }
}
