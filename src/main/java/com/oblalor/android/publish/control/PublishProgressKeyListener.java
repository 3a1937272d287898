package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PublishProgressKeyListener implements DialogInterface.OnKeyListener {
    final PubBaseTemplateActivity activity;

    PublishProgressKeyListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        // Only a back key-down acts: it dismisses the dialog and finishes the activity. While
        // publishState is 1, it first shows the publishing dialog. It returns false in every case.
        switch (paramKeyEvent.getAction()) {
            case 0:
                if (paramInt == KeyEvent.KEYCODE_BACK) {
                    if (paramDialogInterface != null) {
                        paramDialogInterface.dismiss();
                    }
                    if (activity.publishState == 1) {
                        activity.showPublishingDialog("发布中");
                        activity.finish();
                    }
                    activity.finish();
                }
            default:
                break;
        }
        return false;
    }
}
