package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

final class PublishCancelListener implements DialogInterface.OnClickListener {

    final PublicRequestActivity activity;

    PublishCancelListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Pressing the dialog button dismisses the progress held by the shared ResponseSender.
        ResponseSender.getInstance().dismissProgress();
    }
}
