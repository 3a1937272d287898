package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.lib.util.StatTracker;

/**
 * Declining a forced update records the choice and finishes the activity. The dialog offers no way
 * to stay.
 */
final class ForceUpdateCancelListener implements DialogInterface.OnClickListener {

    final VersionCheckListener versionCheck;

    ForceUpdateCancelListener(VersionCheckListener versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatTracker.trackEvent("DoNotForciblyUpdate");
        versionCheck.activity.finish();
    }
}
