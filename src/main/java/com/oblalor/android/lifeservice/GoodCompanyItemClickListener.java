/*
 * Dialog button handler that passes the string and index captured at construction to
 * GoodCompanyActivity.dialPhone. The index of the clicked button is not used.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

final class GoodCompanyItemClickListener implements DialogInterface.OnClickListener {
    final String cat;

    final int index;

    final GoodCompanyActivity activity;

    GoodCompanyItemClickListener(GoodCompanyActivity activity, String cat, int index) {
        this.activity = activity;
        this.cat = cat;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GoodCompanyActivity.dialPhone(this.activity, this.cat, this.index);
    }
}
