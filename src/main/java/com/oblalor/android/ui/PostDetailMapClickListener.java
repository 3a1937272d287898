/*
 * Click listener that reads the PostDetailView's activity when clicked and calls its showMap,
 * whichever view was tapped.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * Delegates the click to the activity's showMap.
 */
final class PostDetailMapClickListener implements View.OnClickListener {
    final PostDetailView context;

    PostDetailMapClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        this.context.activity.showMap();
    }
}
