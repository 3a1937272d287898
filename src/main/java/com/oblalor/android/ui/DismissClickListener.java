package com.oblalor.android.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PostDetailView parent;

    DismissClickListener(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        // Dismissal goes through the same activity call as the retry listener.
        parent.activity.showMap();
    }
}
