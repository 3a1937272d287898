/*
 * Dialog key listener that closes the buy-refresh screen on any key event, whatever its key code.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BuyRefreshBackKeyListener implements DialogInterface.OnKeyListener {
    final BuyRefreshActivity activity;

    BuyRefreshBackKeyListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        this.activity.finish();
        // Returning false leaves the event unconsumed for the dialog.
        return false;
    }
}
