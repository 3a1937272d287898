/*
 * Retries after a template error: shows the loading state, then reloads the categories, not the
 * templates as the load-error listener does.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class TemplateErrorConfirmListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    TemplateErrorConfirmListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.showLoading();
        activity.loadCategories();
    }
}
