package com.oblalor.android.camera;

import android.content.DialogInterface;

/**
 * Leaves CameraPicker without returning photos once the user confirms the discard.
 */
final class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final CameraPicker activity;

    DiscardConfirmListener(CameraPicker activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
