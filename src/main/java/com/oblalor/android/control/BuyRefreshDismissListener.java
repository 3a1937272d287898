/*
 * Dialog button handler that finishes the buy-refresh activity, ignoring both the dialog it came
 * from and the button pressed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class BuyRefreshDismissListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    BuyRefreshDismissListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
