/*
 * Dialog button handler for LifeFragment that passes the string and index captured at construction
 * to LifeFragment.dialPhone. The index of the clicked button is not used.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

final class LifeDialogClickListener implements DialogInterface.OnClickListener {
    final String cat;

    final int index;

    final LifeFragment fragment;

    LifeDialogClickListener(LifeFragment fragment, String cat, int index) {
        this.fragment = fragment;
        this.cat = cat;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LifeFragment.dialPhone(this.fragment, this.cat, this.index);
    }
}
