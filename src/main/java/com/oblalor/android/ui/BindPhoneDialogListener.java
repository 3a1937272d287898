/*
 * Dialog button handler that takes the user from PrizeClickListener's bind-phone prompt to the
 * phone binding screen.
 */
package com.oblalor.android.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.myinfo.control.PhoneCreditActivity;

final class BindPhoneDialogListener implements DialogInterface.OnClickListener {
    final PrizeClickListener owner;

    BindPhoneDialogListener(final PrizeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The activity is reached through the owning listener's PostDetailView, and request code 7
        // identifies this launch when its result returns; the button index n is not checked.
        this.owner.context.activity.startActivityForResult(new Intent(this.owner.context.activity, PhoneCreditActivity.class), 7);
    }
}
