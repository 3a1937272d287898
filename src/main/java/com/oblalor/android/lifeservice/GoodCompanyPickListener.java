/*
 * Dials the number chosen in the list dialog of a company's numbers; which is the position in
 * tels, the same array given to setItems, so tels[which] is the tapped entry.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

/**
 * Dials the number picked from a company's several numbers.
 */
final class GoodCompanyPickListener implements DialogInterface.OnClickListener {
    final GoodCompanyActivity activity;
    final String[] tels;
    final int index;

    GoodCompanyPickListener(GoodCompanyActivity activity, String[] tels, int index) {
        this.activity = activity;
        this.tels = tels;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GoodCompanyActivity.dialPhone(activity, tels[which], index);
    }
}
