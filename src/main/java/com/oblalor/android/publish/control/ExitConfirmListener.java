/*
 * Dialog button handler that logs event 34 through the application and then closes the publish
 * template activity, whichever button was pressed.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    ExitConfirmListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ClientApplication.getInstance().logEvent(34);
        activity.finish();
    }
}
