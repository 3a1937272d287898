package com.oblalor.android.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel-button handler that only closes the dialog and shares nothing. A null dialog is ignored.
 */
final class DismissClickListener2 implements View.OnClickListener {

    final Dialog dialog;

    final ShareHelper owner;

    DismissClickListener2(ShareHelper owner, Dialog dialog) {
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
