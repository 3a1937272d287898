/*
 * Click handler held by a post detail view: each click logs an event with the app's event manager,
 * then asks that view's activity to open its map.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class XiaoquMapClickListener implements View.OnClickListener {
    final PostDetailView parent;

    XiaoquMapClickListener(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // Records event 12, then does the same as PostDetailMapClickListener.
        ClientApplication.getEventManager().recordEvent(12);
        parent.activity.showMap();
    }
}
