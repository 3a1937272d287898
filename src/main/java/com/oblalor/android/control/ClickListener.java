/*
 * Bridges Android clicks to HomePageActivity. The activity is fixed at construction, so one
 * instance serves only the activity that created it.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Passes the clicked view to onItemClick.
 */
final class ClickListener
    implements android.view.View.OnClickListener
{
    final HomePageActivity activity;

    ClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onClick(View view)
    {
        activity.onItemClick(view);
    }
}
