/*
 * Opens UnfrozenAccountActivity from the version check's activity, then logs out through
 * LoginManager with the same context. Nothing here finishes the current activity.
 */
package com.oblalor.android.control;

import android.content.Intent;

import com.oblalor.android.lib.login.LoginManager;

final class UnfrozenAccountRunnable implements Runnable {

    final ApplicationVersionCheckListener versionCheck;

    UnfrozenAccountRunnable(ApplicationVersionCheckListener versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public final void run() {
        Intent i = new Intent(versionCheck.activity.mContext,
                UnfrozenAccountActivity.class);
        versionCheck.activity.startActivity(i);
        LoginManager.logout(versionCheck.activity.mContext);
    }
}
