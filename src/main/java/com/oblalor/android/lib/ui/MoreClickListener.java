package com.oblalor.android.lib.ui;

import android.view.View;

/** Passes taps on a MoreView's footer bar to the listener set on the MoreView. */
final class MoreClickListener implements View.OnClickListener {
    private final MoreView owner;

    MoreClickListener(MoreView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(owner);
        }
    }
}
