package com.oblalor.android.data.datamodel;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ViewOwner owner;

    CancelClickListener(ViewOwner paramViewOwner) {
        super();
        owner = paramViewOwner;

    }

    @Override
    public final void onClick(View paramView) {
        // Opens the share dialog; nothing is cancelled here.
        owner.showShareDialog();

    }
}
