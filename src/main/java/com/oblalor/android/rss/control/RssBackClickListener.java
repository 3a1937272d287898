package com.oblalor.android.rss.control;

import android.app.Activity;
import android.view.View;

/**
 * Closes the subscription screen whose title-row back button was tapped.
 */
final class RssBackClickListener implements View.OnClickListener {
    final Activity activity;

    RssBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
