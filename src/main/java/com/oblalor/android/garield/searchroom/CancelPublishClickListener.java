/*
 * Dialog button handler that reports the "bn_concel_publish" event through DensityUtil2.onEvent.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

import com.oblalor.android.lib.util.DensityUtil2;

final class CancelPublishClickListener implements DialogInterface.OnClickListener {
    final PublicRequestActivity activity;

    CancelPublishClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DensityUtil2.onEvent("bn_concel_publish");
    }
}
