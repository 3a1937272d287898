/*
 * Finishes the agent template activity when this button of the publish-success dialog is pressed,
 * with no navigation to any listing.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class PublishSuccessCancelListener implements DialogInterface.OnClickListener {
    final PubAgentTemplateActivity activity;

    PublishSuccessCancelListener(PubAgentTemplateActivity ca) {
        super();
        activity = ca;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
