/*
 * A click closes the owner's share dialog when one exists and otherwise does nothing; the clicked
 * view plays no part.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ViewOwner owner;

    DismissClickListener(ViewOwner viewOwner) {
        super();
        owner = viewOwner;

    }

    @Override
    public final void onClick(View view) {
        if (owner.shareDialog != null)
            owner.shareDialog.dismiss();
    }
}
