/*
 * Dialog key listener that finishes the buy-refresh activity on every key event, whatever the key
 * code.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BuyRefreshKeyListener implements DialogInterface.OnKeyListener {
    final BuyRefreshActivity activity;

    BuyRefreshKeyListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        this.activity.finish();
        // Returning false leaves the event unconsumed for the dialog.
        return false;
    }
}
