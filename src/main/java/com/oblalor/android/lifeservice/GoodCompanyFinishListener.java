/*
 * Dialog button handler that closes GoodCompanyActivity by calling finish() on it, whichever
 * button was pressed.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

final class GoodCompanyFinishListener implements DialogInterface.OnClickListener {
    final GoodCompanyActivity activity;

    GoodCompanyFinishListener(GoodCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
