/*
 * Reads the clicked view's tag as an Integer and passes it to onTagClick, so every view wired to
 * this listener must carry an Integer tag.
 */
package com.oblalor.android.control;

import android.view.View;

final class TagClickListener
    implements android.view.View.OnClickListener
{
    final HomePageActivity activity;

    TagClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onClick(View view)
    {
    	activity.onTagClick((Integer)view.getTag());
    }
}
