/*
 * Handles declining a forced update: it passes the event name "DoNotForciblyUpdate" to
 * DensityUtil2.onEvent, then finishes the activity held by the version check.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.lib.util.DensityUtil2;

final class ForceUpdateCancelListener implements DialogInterface.OnClickListener {

    final ApplicationVersionCheckListener versionCheck;

    ForceUpdateCancelListener(ApplicationVersionCheckListener versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DensityUtil2.onEvent("DoNotForciblyUpdate");
        versionCheck.activity.finish();
    }
}
