/*
 * Retries template loading from the load-error dialog: the activity shows its loading state first,
 * then loads the templates again.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class LoadErrorConfirmListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    LoadErrorConfirmListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.showLoading();
        activity.loadTemplates();
    }
}
