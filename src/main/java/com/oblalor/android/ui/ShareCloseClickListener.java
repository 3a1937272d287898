/*
 * Click handler for the share dialog's cancel view; it dismisses the dialog passed at construction
 * and does nothing when that dialog is null.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.view.View;

final class ShareCloseClickListener implements View.OnClickListener {

    final Dialog dialog;

    final ShareHelper owner;

    ShareCloseClickListener(ShareHelper owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
