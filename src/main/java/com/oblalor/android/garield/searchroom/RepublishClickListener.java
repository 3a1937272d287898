/*
 * Handles the dialog's confirm button: it shows upload progress, then sends the activity's room
 * request.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

final class RepublishClickListener implements DialogInterface.OnClickListener {
    final PublicRequestActivity activity;

    RepublishClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    // 对话框确定按钮
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ResponseSender.getInstance().showUploadProgress();
        // The request is built only when none exists yet, and is reused on later confirms.
        if (activity.roomListRequest == null) {
            activity.buildRoomRequest();
        }
        activity.sendRoomRequest();
    }
}
