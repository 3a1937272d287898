/*
 * Forwards taps on the collect button, wired in initViews, to the activity's onCollectClick.
 */
package com.oblalor.android.details.control;

import android.view.View;

final class CollectClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    CollectClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onCollectClick();
    }
}
