/*
 * Dialog button handler that finishes the buy-refresh activity whichever button was pressed, since
 * the index argument is ignored.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class BuyRefreshCloseListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    BuyRefreshCloseListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
