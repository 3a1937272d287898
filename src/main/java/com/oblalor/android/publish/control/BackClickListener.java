/*
 * Handles the back button: while the confirm view is not shown it steps back with goBack, and once
 * that view is visible it finishes the activity.
 */
package com.oblalor.android.publish.control;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final TopConditionActivity activity;

    BackClickListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.confirmView.isShown()) {
            activity.goBack();
        } else {
            activity.finish();
        }
    }
}
