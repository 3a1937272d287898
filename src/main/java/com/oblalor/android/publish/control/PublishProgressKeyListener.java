/*
 * Handles keys on the publish-progress dialog: only a back-key press closes the dialog and
 * finishes the activity, and returning false leaves every key unconsumed.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PublishProgressKeyListener implements DialogInterface.OnKeyListener {
    final PubBaseTemplateActivity activity;

    PublishProgressKeyListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key-up events and keys other than back fall through to default and change nothing.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // With publishState 1 the publishing dialog is shown before the activity
                    // finishes.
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
