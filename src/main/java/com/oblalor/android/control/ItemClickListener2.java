package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Same handling as ItemClickListener, passing the clicked view to onItemClick.
 */
final class ItemClickListener2
    implements android.widget.AdapterView.OnItemClickListener
{
    final HomePageActivity activity;

    ItemClickListener2(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.onItemClick(view);
    }
}
