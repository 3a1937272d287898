package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked view to onItemClick and ignores position and id.
 */
final class ItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final HomePageActivity activity;

    ItemClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.onItemClick(view);
    }
}
