/*
 * Dialog button listener holding a CityHandler; its onClick body is empty, so a click runs no code
 * of its own.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

final class CityLoadCancelClickListener implements DialogInterface.OnClickListener {
	final CityHandler holder;

    CityLoadCancelClickListener(CityHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
