/*
 * A click on any view opens the owner's share dialog through showShareDialog; the clicked view is
 * ignored.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ViewOwner owner;

    CancelClickListener(ViewOwner viewOwner) {
        super();
        owner = viewOwner;

    }

    @Override
    public final void onClick(View view) {
        owner.showShareDialog();

    }
}
