/*
 * Dialog click handler that holds a CityHandler but runs no code when any of its buttons is
 * clicked.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

final class ClosePromptListener implements DialogInterface.OnClickListener {
	final CityHandler holder;

    ClosePromptListener(CityHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
