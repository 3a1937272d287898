package com.oblalor.android.garield;

import android.content.DialogInterface;

/**
 * Does nothing. The dialog dismisses itself when a button is clicked.
 */
final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final ViewOwner holder;

    IgnoreClickListener(ViewOwner holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
