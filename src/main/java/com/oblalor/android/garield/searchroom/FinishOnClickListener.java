/*
 * Dialog button handler that sets result code 3 with no data and finishes ValidateMsmCodeActivity,
 * whichever button was pressed.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
   final ValidateMsmCodeActivity owner;

    FinishOnClickListener(ValidateMsmCodeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.setResult(3,null);
        owner.finish();
    }
}
