/*
 * Click listener that builds a new option dialog on every tap, stores it in the owner's mDialog
 * and then shows it.
 */
package com.oblalor.android.publish.ui;

import android.view.View;

/**
 * Opens the option list dialog of the select field.
 */
final class PubSelectSpinnerView$ViewOnClickListener implements View.OnClickListener {
    final PubSelectSpinnerView owner;

    PubSelectSpinnerView$ViewOnClickListener(final PubSelectSpinnerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // Each click replaces the previous mDialog reference with a freshly created dialog.
        owner.mDialog = owner.createDialog();
        owner.mDialog.show();
    }
}
