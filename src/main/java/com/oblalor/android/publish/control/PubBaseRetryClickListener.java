package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/**
 * The dialog button submits again, whichever dialog or button index it came from.
 */
final class PubBaseRetryClickListener
        implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    PubBaseRetryClickListener(PubBaseTemplateActivity paramPubBaseTemplateActivity) {
        this.activity = paramPubBaseTemplateActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.doSubmit();
    }
}
