package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class ClientStatClickListener implements View.OnClickListener {
    final PostDetailView parent;

    ClientStatClickListener(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // Records event 12, then does the same as the dismiss listener.
        ClientApplication.getEventManager().recordEvent(12);
        parent.activity.showMap();
    }
}
