/*
 * Closes the owner's share dialog on a click if it is non-null, using the same steps as
 * DismissClickListener and ignoring which view was clicked.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    final ViewOwner owner;

    DismissPopupClickListener(ViewOwner viewOwner) {
        super();
        owner = viewOwner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.shareDialog != null)
            owner.shareDialog.dismiss();
    }
}
