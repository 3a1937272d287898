/*
 * Dialog button handler that requests payment info whichever button was pressed, without the
 * selectedOption check the view-click confirm listener makes.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class BuyRefreshConfirmDialogListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    BuyRefreshConfirmDialogListener(BuyRefreshActivity buyRefreshActivity) {
        this.activity = buyRefreshActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.requestPayInfo();
    }
}
