package com.oblalor.android.ui;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final PostDetailView parent;
    final String query;

    SearchClickListener(PostDetailView parent, String query) {
        this.parent = parent;
        this.query = query;
    }

    @Override
    public final void onClick(View view) {
        // Passes the stored query to the activity's keyword handler.
        parent.activity.confirmCall(query);
    }
}
