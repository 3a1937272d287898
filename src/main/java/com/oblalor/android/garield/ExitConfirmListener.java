/*
 * On the exit confirmation click, finishes MainActivity and then passes the event name exit to
 * DensityUtil2.onEvent.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

import com.oblalor.android.lib.util.DensityUtil2;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    ExitConfirmListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.finish();
        DensityUtil2.onEvent("exit");
    }
}
