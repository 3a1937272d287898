package com.oblalor.android.lib.ui;

import android.view.View;

/** Hands a "load more" request (tap or pull on the footer) to a StateListener. */
public final class StateClickRelay implements GJCustomListView.OnMoreViewClickListener {
    private final StateListener listener;

    public StateClickRelay(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v, boolean pulled) {
        listener.onStateChanged(pulled);
    }
}
