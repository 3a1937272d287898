/*
 * Dialog button handler that closes the publish template activity it was given, ignoring which
 * button fired, and logs nothing.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class LoadErrorCancelListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    LoadErrorCancelListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
