/*
 * Dialog button handler that ends the buy-refresh activity, ignoring both the dialog and the
 * button index passed to it.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class BuyRefreshFinishClickListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    BuyRefreshFinishClickListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
