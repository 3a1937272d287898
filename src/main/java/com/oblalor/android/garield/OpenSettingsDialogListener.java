/*
 * Dialog button handler that opens the device's main Settings screen from the launch activity
 * without finishing it.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button listener, opens the system settings.
 *
 */
final class OpenSettingsDialogListener implements DialogInterface.OnClickListener {
    final LaunchActivity activity;

    OpenSettingsDialogListener(final LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // NEW_TASK starts Settings in its own task rather than on top of the launch activity's
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
