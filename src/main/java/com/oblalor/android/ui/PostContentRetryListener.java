package com.oblalor.android.ui;

import android.view.View;

final class PostContentRetryListener implements View.OnClickListener {
    final PostDetailView parent;

    PostContentRetryListener(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        // Same activity call as the dismiss listener, without recording an event.
        parent.activity.showMap();
    }
}
