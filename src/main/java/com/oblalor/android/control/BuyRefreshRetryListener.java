/*
 * Dialog button handler that calls retryLoad on the buy-refresh activity; the dialog and button
 * index are ignored.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class BuyRefreshRetryListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    BuyRefreshRetryListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.retryLoad();
    }
}
